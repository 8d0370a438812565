/*
 * Converts a molecule with toBinFormat, using the format named by a String argument, and pushes
 * the result. Arguments may come in either order. The format is required, while the molecule falls
 * back to the "mol" callback.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

public class MolBinFormat extends ChemFunction {
    
    public MolBinFormat() {
        super(-1);
    }
       
    public void run(Stack stack) throws ParseException {

        Molecule mol = null;
        String fmt = null;

        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof String) {
                // format in String
                fmt = (String)o;
            } else if (o instanceof Molecule) {
                // mol in Molecule
                mol = (Molecule)o;
            } else {
                throw new ParseException("Illegal argument: " + o);
            }
        }
        
        // The format is checked before the callback is consulted, so a missing format fails even
        // when no molecule is available.
        if (fmt == null) {
            throw new ParseException("Format parameter is not set.");
        }
                               
        if (mol == null) {
            mol = (Molecule)callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }

		stack.push(mol.toBinFormat(fmt));	   
    }
}
