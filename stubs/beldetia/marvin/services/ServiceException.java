/*
 * Replacement for the maker's service exception.
 */
package beldetia.marvin.services;

public class ServiceException extends Exception {
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
