package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Stack;

/**
 * Returns the index of the first atom containing valence error or -1 if no such
 * atom exists. 
 */
public class WhereIsValenceError extends ChemFunction {

    /**
     * Creates WhereIsValenceError function.
     */
    public WhereIsValenceError() {
        super(-1);
    }

    /**
     * Runs the function by setting up arguments.
     * @param stack arguments
     * @throws ParseException
     */
    @Override
	public void run(Stack stack) throws ParseException {
        Molecule mol = null;
        int n = -1;

        // parse arguments
        for (int i=curNumberOfParameters-1; i>=0; i--) {
            Object param = stack.pop();
            if (param instanceof Molecule) {
                mol = (Molecule)param;
            } else {
                throw new ParseException("Illegal argument: " + param);
            }
        }

        // read input molecule from parent expression
        if (mol == null) {
            mol = (Molecule)callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }

        // check for valence error
        for (int i=0; i<mol.getAtomCount(); i++) {
            MolAtom a = mol.getAtom(i);
            // valenceCheck runs before hasValenceError so the error flag reflects the atom's
            // present state; the scan stops at the first failing atom.
            a.valenceCheck();
            if(a.hasValenceError()) {
                n=i;
                break;
            }
        }

        // push result to stack
        stack.push(new Integer(n));
    }
}
