package beldetia.jep.function;

public class MinValue extends MinMaxEvaluator {
    public MinValue() {
        // Sign 1 keeps the smallest values; false returns values, not indexes.
        super(1, false);
    }
    
    /** Called to create a new instance of the function
     *  inside the function compiler.
     */
    protected AtomEvaluatorFunction newInstance() {
        return new MinValue();
    }
}
