/*
 * Uses AtomEvaluatorFunction's argument handling but tests the condition as a boolean per atom and
 * pushes only the indices of the atoms that pass.
 */
package beldetia.jep.function;

import beldetia.common.util.IntVector;
import beldetia.nfunk.jep.ParseException;

public class Filter extends AtomEvaluatorFunction {

    protected AtomEvaluatorFunction newInstance() {
        return new Filter();
    }

    /**
     * Indices keep visiting order, for example atoms {2, 5, 7} with the condition true only for 5
     * give [5], and no match gives an empty result.
     */
    protected Object evaluate() throws ParseException {
        IntVector result = new IntVector();
        int size = atoms != null ? atoms.length : target.getAtomCount();
        for (int i = 0; i < size; ++i) {
            int atom = atoms != null ? atoms[i] : i;
            innerContext.setAtom(atom);
            if (innerJEP.evaluate_boolean(innerContext)) {
                result.addElement(atom);
            }
        }
        return result.toArray();
    }
}
