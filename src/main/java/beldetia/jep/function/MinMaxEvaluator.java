/*
 * Evaluates an inner expression for each atom of the target, or of a given atom subset, and keeps
 * the n best results. It returns either those values or the atom indices that produced them.
 * Results are multiplied by sign, so one ascending sorted insertion serves both minimum (1) and
 * maximum (-1).
 */
package beldetia.jep.function;

import beldetia.nfunk.jep.ParseException;

import java.util.Arrays;

public class MinMaxEvaluator extends AtomEvaluatorFunction {

    private double sign = 0; 
	private boolean inds = false;
    
    public MinMaxEvaluator(double sign, boolean inds) {
        this.sign = sign;
		this.inds = inds;
    }


    /**
     * Evaluates the inner expression for each atom and returns the
     * extremal value(s), or the atom index(es) belonging to them.
     */
    protected Object evaluate() throws ParseException {
        
        
        // n is arg's integer value when arg is given, otherwise 1. Every slot starts as NaN to
        // mark it empty.
        double[] res = (arg != null) ? new double[getInt(arg)] : new double[1];
		Arrays.fill(res, Double.NaN);
		int n = res.length;
		int[] ia = inds ? new int[n] : null;
		if (ia != null) Arrays.fill(ia,-1);
		
        // without an atom subset all atoms of the target are evaluated
        int size = (atoms != null) ? atoms.length : target.getAtomCount();
        int i;
        for (i = 0; i < size; i++) {
            int atom = (atoms != null) ? atoms[i] : i;
            innerContext.setAtom(atom);
            double r = innerJEP.evaluate_double(innerContext);
            if (!Double.isNaN(r)) {
				r = r*sign; 
				// Each value is inserted in sorted order: it fills the first empty slot, or shifts
				// larger entries right (dropping the last) and takes the place of the first entry
				// it beats. For example, with n = 2 and scaled values 5, 2, 4, the slots go {5,
				// NaN}, then {2, 5}, then {2, 4}. Equal values keep arrival order.
				for (int j = 0; j < n; j++) {
					if (Double.isNaN(res[j])) {
						res[j] = r;
						if (ia != null) ia[j] = atom;
						break;
					} else if (r < res[j]) {
						for (int k = n - 1; k > j; k--) {
							res[k] = res[k-1];
							if (ia != null) ia[k] = ia[k-1];
						}
						res[j] = r;
						if (ia != null) ia[j] = atom;
						break;
					}
				}
			}
		}
		// Scaling back stops at the first empty slot. When fewer atoms give a result than n, the
		// tail stays NaN and its indices stay -1.
		for (i = 0; i < n; i++) {
			if (Double.isNaN(res[i])) break;
				res[i] = res[i]*sign; 
		}
		if (ia != null) {
			// A single slot is returned boxed as an Integer or Double; more slots are returned as
			// the array itself.
			if (n > 1) return ia;
			return new Integer(ia[0]);
		} else {
			if (n > 1) return res;
			return new Double(res[0]);
		}
    }

}
