/*
 * Replacement for the maker's import exception.
 */
package beldetia.formats;

public class MolFormatException extends Exception {
    public MolFormatException(String message) {
        super(message);
    }
}
