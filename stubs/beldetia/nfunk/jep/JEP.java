/*
 * Replacement for the maker's expression parser: wraps an org.nfunk.jep.JEP (org.scijava:jep),
 * whose own parse and evaluation methods would swallow errors, and throws them instead.
 */
package beldetia.nfunk.jep;

import beldetia.nfunk.jep.function.PostfixMathCommandI;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.Node;

public class JEP {

    protected SymbolTable symTab = new SymbolTable();

    private final Parser parser = new Parser();
    private Node topNode = null;

    /** Gives the wrapped parser the symbol table of this instance. */
    private static class Parser extends org.nfunk.jep.JEP {
        Node parse(String expression, SymbolTable table) throws org.nfunk.jep.ParseException {
            symTab = table;
            return parse(expression);
        }
    }

    public void setAllowUndeclared(boolean value) {
        parser.setAllowUndeclared(value);
    }

    /** Returns the function registered under the name, or null. */
    public PostfixMathCommandI getFunction(String name) {
        return (PostfixMathCommandI) parser.getFunctionTable().get(name);
    }

    public void addFunction(String name, PostfixMathCommandI function) throws ParseException {
        parser.addFunction(name, function);
    }

    /**
     * Parses the expression; every function call in it gets its own function instance.
     */
    public void parseExpression(String expression) throws ParseException {
        try {
            topNode = parser.parse(expression, symTab);
        } catch (org.nfunk.jep.ParseException e) {
            throw wrap(e);
        }
        setCallInstances(topNode);
    }

    private static void setCallInstances(Node node) {
        if (node instanceof ASTFunNode) {
            ASTFunNode fun = (ASTFunNode) node;
            if (fun.getPFMC() instanceof PostfixMathCommandI) {
                fun.setFunction(fun.getName(), ((PostfixMathCommandI) fun.getPFMC()).getFunction());
            }
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            setCallInstances(node.jjtGetChild(i));
        }
    }

    public Object getValueAsObject() throws ParseException {
        try {
            return parser.getEvaluatorVisitor().getValue(topNode, symTab);
        } catch (org.nfunk.jep.ParseException e) {
            throw wrap(e);
        }
    }

    /** Numbers give their value, Booleans 1 or 0, anything else NaN. */
    public double getValue() throws ParseException {
        Object value = getValueAsObject();
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        return Double.NaN;
    }

    private static ParseException wrap(org.nfunk.jep.ParseException e) {
        return e instanceof ParseException ? (ParseException) e : new ParseException(e.getMessage(), e);
    }
}
