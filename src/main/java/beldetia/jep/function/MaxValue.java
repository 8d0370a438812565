package beldetia.jep.function;

public class MaxValue extends MinMaxEvaluator {
    public MaxValue() {
        // Sign -1 turns the evaluator's minimum search into a maximum.
        super(-1, false);
    }
    
    /** Called to create a new instance of the function
     *  inside the function compiler.
     */
    protected AtomEvaluatorFunction newInstance() {
        return new MaxValue();
    }
}
