/*
 * Pushes true when any atom of the molecule argument, or of the context molecule, has a nonzero
 * radical count.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Stack;

public class HasRadical extends ChemFunction {

    public HasRadical() {
        super(-1);
    }

    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        boolean hasRadical = false;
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
            // The scan stops at the first atom with a radical; a molecule with no atoms gives
            // false.
            if (atom.getRadicalCount() != 0) {
                hasRadical = true;
                break;
            }
        }
        s.push(new Boolean(hasRadical));
    }
}
