package beldetia.jep.function;

public class MaxAtom extends MinMaxEvaluator {
    public MaxAtom() {
        // Sign -1 finds maxima; true returns their atom indexes.
        super(-1, true);
    }
    
    /** Called to create a new instance of the function
     *  inside the function compiler.
     */
    protected AtomEvaluatorFunction newInstance() {
        return new MaxAtom();
    }
}
