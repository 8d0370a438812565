/*
 * Replacement for the maker's format table: which output formats carry coordinates.
 */
package beldetia.formats;

public class MFileFormatUtil {

    public static boolean isOutputCleanable(String format) {
        return format.equals("mol") || format.equals("sdf");
    }
}
