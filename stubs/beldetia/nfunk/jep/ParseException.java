/*
 * Replacement for the maker's parser exception: the parser itself is handed on to
 * org.scijava:jep (package org.nfunk.jep), whose ParseException this one extends, adding a cause.
 */
package beldetia.nfunk.jep;

public class ParseException extends org.nfunk.jep.ParseException {

    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        this(cause == null ? null : cause.toString(), cause);
    }

    public ParseException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
