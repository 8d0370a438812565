/*
 * Returns the atom index with the smallest inner value, using sign 1.
 */
package beldetia.jep.function;

public class MinAtom extends MinMaxEvaluator {
    public MinAtom() {
        super(1, true);
    }
    
    protected AtomEvaluatorFunction newInstance() {
        return new MinAtom();
    }
}
