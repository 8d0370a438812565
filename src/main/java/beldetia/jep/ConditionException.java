package beldetia.jep;

/**
 * Checked exception with the four standard Exception constructors and no extra state.
 */
public class ConditionException extends Exception {
    /** Creates a ConditionException instance. */
    public ConditionException() {}
    /**
     * Creates a ConditionException instance.
        * @param s exception message */
    public ConditionException(String s) {
        super(s);
    }
    /**
     * Creates a ConditionException instance.
     * @param throwable cause of this exception. */
    public ConditionException(Throwable throwable) {
        super(throwable);
    }
    /**
     * Creates a ConditionException instance.
     * @param s exception message
        * @param throwable cause of this exception. */
    public ConditionException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
