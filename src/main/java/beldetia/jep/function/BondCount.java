/*
 * Pushes, as an Integer, the number of bonds plus implicit hydrogens of a molecule argument or, if
 * there is none, of the context molecule.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

public class BondCount extends ChemFunction {

    public BondCount() {
        super(-1);
    }

    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        // Any argument other than a molecule is rejected; if several molecules are given, the
        // earliest in call order is used.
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
        // Implicit hydrogens count as bonds here, so a molecule with 5 bonds and 3 implicit
        // hydrogens gives 8.
        s.push(new Integer(mol.getBondCount() + mol.getImplicitHcount()));
    }
}
