/*
 * Replacement for the maker's settings folder helper: the folder .beldetia in the user's home.
 */
package beldetia.util;

import java.io.File;

public class DotfileUtil {

    public static String getDotDirName() {
        return System.getProperty("user.home") + File.separator + ".beldetia";
    }

    public static File getDotFile(String name) {
        return new File(getDotDirName(), name);
    }
}
