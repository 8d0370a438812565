/*
 * Pushes the charge of one atom when an atom can be found, otherwise the molecule's total formal
 * charge, and otherwise UNDECIDED when no molecule is available either.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

import java.util.Stack;

public class FormalCharge extends ChemFunction {

    public FormalCharge() {
        super(-1);
    }

    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        int index = -1;
        MolAtom atom = null;

        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (p instanceof Molecule) {
                mol = (Molecule) p;
            } else if (p instanceof Number) {
                index = getInt(p);
            } else if (p instanceof MolAtom) {
                atom = (MolAtom) p;
            } else {
                throw new ParseException("Illegal argument: " + p);
            }
        }

        // The molecule is looked up in the context even when a MolAtom is given, but it is used
        // only if no atom is found.
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
        }

        if (atom == null) {
            // With no index argument, the context's current atom, if any, is used.
            if (index == -1) {
                Object p = callback("atom", null);
                if (p != null) {
                    index = getInt(p);
                }
            }
            // -1 means no atom was chosen, so an explicit -1 argument also yields the molecule's
            // total charge.
            if (index == -1) {
                atom = null;
            } else if (mol != null) {
                // Checked only when a molecule is known; for a 3-atom molecule, index 3 or -2
                // throws. With an index but no molecule, the function ends in UNDECIDED.
                if ((index < 0) || (index >= mol.getAtomCount())) {
                    throw new ParseException("No atom with index: " + index);
                }
                atom = mol.getAtom(index);
            }
        }

        if (atom != null) {
            s.push(new Integer(atom.getCharge()));
        } else if (mol != null) {
            s.push(new Integer(mol.getFormalCharge()));
        } else {
            s.push(UNDECIDED);
        }
    }
}
