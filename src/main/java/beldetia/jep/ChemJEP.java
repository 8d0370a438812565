package beldetia.jep;

import beldetia.marvin.util.CallbackIface;
import beldetia.nfunk.jep.JEP;
import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.SymbolTable;
import beldetia.nfunk.jep.function.PostfixMathCommandI;

/**
 * JEP extension with the capability of calling context methods.
 * 
 *
 */
public class ChemJEP extends JEP implements CallbackIface
{
    /**
     * Int codes returned by getLogicalValue; they are distinct from the ChemFunction TRUE, FALSE
     * and UNDECIDED result objects.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int UNDECIDED = 2;

    private Class contextClass = null;
    private ChemContext context = null;

    public ChemJEP() throws ParseException {
        this(null);
    }

    /**
     * @param contextClass
     * @throws ParseException
     */
    public ChemJEP(Class contextClass) throws ParseException {
        // Undeclared variables are accepted so expressions can use names not declared up front.
        setAllowUndeclared(true);
        if (contextClass != null) {
            this.contextClass = contextClass;
            String[] fnames = null;
            try {
                // A throwaway instance is built only to read the function names, so contextClass
                // needs a public no-arg constructor and must be a ChemContext subclass, or a
                // ClassCastException escapes unwrapped.
                fnames = ((ChemContext)contextClass.newInstance()).getContextFunctionNames();
            } catch (InstantiationException e) {
                throw new ParseException(e);
            } catch (IllegalAccessException e) {
                throw new ParseException(e);
            }
            if (fnames != null) {
                for (int i=0; i<fnames.length; i++) {
                    // Duplicate names throw through the addFunction override, so one context
                    // cannot list a name twice or reuse a built-in name.
                    addFunction(fnames[i], new ContextFunction(fnames[i], this));
                }
            }
        }
    }

    public void addFunction(String name, PostfixMathCommandI function) throws ParseException {
        // Registration is refused rather than silently replacing an existing function.
        if (getFunction(name) != null) {
            throw new ParseException("Function with name '" + name + "' already exists: " +
                    getFunction(name).getClass() + "; new function: " + function.getClass() +
                    " cannot be added with the same name.");
        }
        super.addFunction(name, function);
    }

    protected void setSymbolTable(SymbolTable symTab) {
        this.symTab = symTab;
    }

    /**
     * Compile the expression.
     * @param expression the expression string to parse
     * @throws ParseException if anything goes wrong, see the exception details
     */
    public void compile(String expression) throws ParseException {
        parseExpression(expression);
    }

    /**
     * {@inheritDoc}
     */
    public Object callback(String method, Object param) {
        // With no context set, for example outside evaluate, every context function yields null.
        if (context == null) {
            return null;
        }
        return context.callback(method, param);
    }

    private void setContext(ChemContext context) {
        this.context = context;
    }

    /**
     * Evaluates the expression with arbitrary ChemContext as context, that overrides the class defined in the constructor.<br>
     * This way one can use the same ChemJEP instance and evaluate it in different context.<br>
     * This method evaluates the expression and returns an Object.
     * @param context the context to use
     * @return the result of the expression
     * @throws ParseException if anything goes wrong, see the exception details
     */
    public Object evaluate(ChemContext context) throws ParseException {
        // The context is bound only for this one evaluation and always cleared in finally, even on
        // exceptions; this instance is not meant for concurrent evaluations with different
        // contexts.
        setContext(context);
        try{
            return getValueAsObject();
        } finally{
            setContext(null);
        }
    }


    /**
     * Evaluates the expression with arbitrary ChemContext as context, that overrides the class defined in the constructor.<br>
     * This way one can use the same ChemJEP instance and evaluate it in different context.<br>
     * This method evaluates the expression and returns a double.
     * @param context the context to use
     * @return the result of the expression, or NaN in case the expression contained undecided value
     * @throws ParseException if anything goes wrong, see the exception details
     */
    public double evaluate_double(ChemContext context) throws ParseException {
        setContext(context);
        try{
            return getValue();
        } finally{
            setContext(null);
        }
    }

    /**
     * Evaluates the expression with arbitrary ChemContext as context, that overrides the class defined in the constructor.<br>
     * This way one can use the same ChemJEP instance and evaluate it in different context.<br>
     * This method evaluates the expression and returns the result as <code>double[]</code>.
     * @param context the context to use
     * @return the results of the expression
     * @throws ParseException if anything goes wrong, see the exception details
     */
    public double[] evaluate_doubles(ChemContext context) throws ParseException {
        // Accepts a double array, a single Number wrapped as length one, or an Object array of
        // Numbers; anything else, including null, throws.
        Object result = evaluate(context);
        if (result instanceof double[]) {
            return (double[])result;
        }
        if (result instanceof Number) {
            return new double[] { ((Number)result).doubleValue() };
        }
        if (result instanceof Object[]) {
            Object[] r = (Object[])result;
            double[] d = new double[r.length];
            for (int i=0; i<r.length; i++) {
                if (!(r[i] instanceof Number)) {
                    throw new ParseException("could not convert to double: " + r[i]);
                }
                d[i] = ((Number)r[i]).doubleValue();
            }
            return d;
        }
        throw new ParseException("could not convert to double[]: " + result);
    }

    /**
     * Evaluates the expression with arbitrary ChemContext as context, that overrides the class defined in the constructor.<br>
     * This way one can use the same ChemJEP instance and evaluate it in different context.<br>
     * This method evaluates the expression and returns a boolean.
     * @param context the context to use
     * @return the result of the expression
     * @throws ParseException if anything goes wrong or the expression returned undecided value, see the exception details
     */
    public boolean evaluate_boolean(ChemContext context) throws ParseException {
        // 0.5 is the threshold between false and true; NaN stands for undecided and is rejected
        // instead of being mapped to false.
        double result = evaluate_double(context);
        if (Double.isNaN(result)) {
            throw new ParseException("Undecided result.");
        }
        return result > 0.5;
    }

    /**
     * Evaluates the expression with arbitrary ChemContext as context, that overrides the class defined in the constructor.<br>
     * This way one can use the same ChemJEP instance and evaluate it in different context.<br>
     * This method evaluates the expression and returns the result in boolean[].
     * @param context the context to use
     * @return the results of the expression
     * @throws ParseException if anything goes wrong, see the exception details
     */
    public boolean[] evaluate_booleans(ChemContext context) throws ParseException {
        double[] d = evaluate_doubles(context);
        boolean[] b = new boolean[d.length];
        for (int i=0; i< d.length; i++) {
            if (Double.isNaN(d[i])) {
                throw new ParseException("Undecided result.");
            }
            // For example 0.5 gives false and 0.51 gives true.
            b[i] = d[i] > 0.5;
        }
        return b;
    }

    /**
     * Converts various results of evaluation to an int logical value.
     * @param result
     * @return the logical result as an <code>int</code> value.
     * <ul>
     *  <li> FALSE(0) if the result equals FALSE
     *  <li> TRUE(1) if the result equals TRUE
     *  <li> UNDECIDED(2) if the result equals UNDECIDED
     *  <li> TRUE(1) if the result is a Double greater than 0.5
     *  <li> FALSE(0) if the result is a Double less or equals to 0.5
     *  <li> UNDECIDED(2) in any other case
     * </ul>
     */
    public static int getLogicalValue(Object result) {
          // These are identity checks against the shared ChemFunction constants, so equal but
          // different objects fall through to the later checks.
          if (result == ChemFunction.TRUE)
              return TRUE;
          if (result == ChemFunction.FALSE)
              return FALSE;
          if (result == ChemFunction.UNDECIDED)
              return UNDECIDED;
          if (result instanceof Double) {
              double d = ((Double)result).doubleValue();
              // NaN doubles and non-Double numbers such as Integer end up UNDECIDED.
              if (!Double.isNaN(d))
                  return d > 0.5 ? TRUE : FALSE;
          }
          return UNDECIDED;
      }

    public static boolean isUndecided(Object result) {
        return result == ChemFunction.UNDECIDED;
    }

}
