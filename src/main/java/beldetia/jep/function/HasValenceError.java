package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

/**
 * Pushes whether the given or context molecule has a valence error, as a Boolean.
 */
public class HasValenceError extends ChemFunction {

    ////////////////////////////////////////////////////////////////////////////
    // constructor(s)
    ////////////////////////////////////////////////////////////////////////////

    public HasValenceError() {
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
            // Arguments pop last-first, so when several molecules are given the first argument
            // wins.
            Object o = stack.pop();
            if (o instanceof Molecule) {
                mol = (Molecule)o;
            } else
                throw new ParseException("Illegal argument: " + o);
        }
		
		// With no argument the molecule comes from the evaluation context; none at all is an
		// error.
		if (mol == null) {
			mol = (Molecule)callback("mol", null);
			if (mol == null) {
	    		throw new ParseException("No input molecule.");
			}
		}
		
        //Check valences
        mol.valenceCheck();
        // The flag is read only after valenceCheck has refreshed it for the current structure.
        Boolean hasValenceError = new Boolean(mol.hasValenceError());

        stack.push(hasValenceError);    
    }
}
