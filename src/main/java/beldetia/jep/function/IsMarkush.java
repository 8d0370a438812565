package beldetia.jep.function;

import beldetia.enumeration.ExpansionUtil;
import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

/**
 * Pushes whether the given or context molecule is a Markush structure, as decided by
 * ExpansionUtil.
 */
public class IsMarkush extends ChemFunction {

    ////////////////////////////////////////////////////////////////////////////
    // constructor(s)
    ////////////////////////////////////////////////////////////////////////////

    public IsMarkush() {
        super(-1);
    }
    ////////////////////////////////////////////////////////////////////////////
    // method(s)
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The callback function runs the actual evaluation.
     * The callback function should take numberOfParameters objects from
     * the stack using s.pop(), and should push the result using s.push(result).
     */
    public void run(Stack stack) throws ParseException {

        Molecule mol = null;

        // getting parameters
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            // Only Molecule arguments are accepted; they pop last-first, so with several the first
            // argument wins.
            Object o = stack.pop();
            if (o instanceof Molecule) {
                mol = (Molecule) o;

            } else {
                throw new ParseException("Illegal argument: " + o);
            }
        }

        // With no argument the molecule comes from the evaluation context; none at all is an
        // error.
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }
        
        stack.push(new Boolean(ExpansionUtil.isMarkushMolecule(mol)));
    }
}
