/*
 * Replacement for the maker's function base class, handed on to org.scijava:jep.
 */
package beldetia.nfunk.jep.function;

public class PostfixMathCommand extends org.nfunk.jep.function.PostfixMathCommand
        implements PostfixMathCommandI {

    /** Every call shares this instance unless a subclass says otherwise. */
    public PostfixMathCommandI getFunction() {
        return this;
    }
}
