/*
 * Pushes true when any atom of the molecule argument, or of the context molecule, has a nonzero
 * mass number.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Stack;

public class HasIsotope extends ChemFunction {

    public HasIsotope() {
        super(-1);
    }

    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        boolean hasIsotope = false;
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (p instanceof Molecule) {
                mol = (Molecule) p;
            } else {
                throw new ParseException("Illegal argument: " + p);
            }
        }
        // Without a molecule argument the context molecule is used, and having neither is an
        // error.
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }
        for (MolAtom atom : mol.getAtomArray()) {
            // A mass number of 0 is treated as unset, so a molecule whose mass numbers are all 0
            // gives false, while one atom with mass number 13 gives true.
            if (atom.getMassno() != 0) {
                hasIsotope = true;
                break;
            }
        }
        s.push(new Boolean(hasIsotope));
    }
}
