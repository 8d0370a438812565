/*
 * Replacement for the maker's function interface, handed on to org.scijava:jep.
 */
package beldetia.nfunk.jep.function;

public interface PostfixMathCommandI extends org.nfunk.jep.function.PostfixMathCommandI {

    /**
     * Returns the instance the parser stores for one call of this function in an expression.
     */
    PostfixMathCommandI getFunction();
}
