/*
 * Replacement for the maker's calculator plugin exception.
 */
package beldetia.marvin.plugin;

public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
