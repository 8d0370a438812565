/*
 * Pushes true when a molecule has at least one atom with an aromatic bond and dearomatize(1) fails
 * on a copy of it, and false otherwise.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Stack;

public class HasAromatizationError extends ChemFunction {

    public HasAromatizationError() {
        super(-1);
    }

    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (p instanceof Molecule) {
                mol = (Molecule) p;
            } else {
                throw new ParseException("Illegal argument: " + p);
            }
        }
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }
        // The test works on a clone, so the dearomatization attempt does not change the molecule
        // that was passed in or taken from the context.
        Molecule clone = mol.cloneMolecule();
        // The && operator short-circuits, so a molecule without aromatic bonds gives false without
        // any dearomatization attempt.
        s.push(new Boolean(
                hasAromaticBond(clone) && !clone.dearomatize(1)));
    }
    
    /**
     * Returns on the first atom that has an aromatic bond; an atom-free molecule gives false.
     */
    private static boolean hasAromaticBond(Molecule mol) {
        for (MolAtom atom : mol.getAtomArray()) {
            if (atom.hasAromaticBond()) {
                return true;
            }
        }
        return false;        
    }
}
