package beldetia.jep;

import beldetia.nfunk.jep.ParseException;

/**
 * A function that compiles expressions of its own through the Evaluator that created it.
 */
public class EvaluatorFunction extends ChemFunction {
    /**
     * Set by Evaluator.compile before the function is added; stays null for an instance made any
     * other way.
     */
    private Evaluator evaluator = null;

    public EvaluatorFunction(int numberOfParameters) {
        super(numberOfParameters);
    }

    public void setEvaluator(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    public Evaluator getEvaluator() {
        return evaluator;
    }

    /**
     * Compiles the expression for the given context class.
     */
    public ChemJEP compile(String expression, Class contextClass) throws ParseException {
        return getEvaluator().compile(expression, contextClass);
    }
}
