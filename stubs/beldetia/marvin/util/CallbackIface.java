/*
 * Replacement for the maker's callback interface.
 */
package beldetia.marvin.util;

public interface CallbackIface {
    Object callback(String method, Object param);
}
