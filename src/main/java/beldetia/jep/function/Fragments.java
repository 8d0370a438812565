/*
 * Splits a molecule argument, or the context molecule, into its fragments with convertToFrags and
 * pushes what that call returns.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

public class Fragments extends ChemFunction {

    public Fragments() {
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
        // Having neither a molecule argument nor a context molecule is an error.
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }
        s.push(mol.convertToFrags());
    }
}
