/*
 * Parses a molecule from a String argument with MolImporter and pushes the resulting Molecule. Any
 * non-String argument raises a ParseException. With several strings, the first one written is
 * used, because it is the last one popped.
 */
package beldetia.jep.function;

import beldetia.formats.MolFormatException;
import beldetia.formats.MolImporter;
import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

public class ImportMol extends ChemFunction {
    
    public ImportMol() {
        super(-1);
    }
    
    public void run(Stack stack) throws ParseException {
    
        Molecule st = null;
        String mst = null;

        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof String) {
                // mol in String
                mst = (String)o;
            } else {
                throw new ParseException("Illegal argument: " + o);
            }
        }

		try {
		    // A MolFormatException is turned into a ParseException that quotes the input string,
		    // so the failure shows up as an expression error.
		    st = MolImporter.importMol(mst);
		} catch (MolFormatException e) {
			throw new ParseException(
				"Cannot import molecule from string: " + mst);
		} 
		
		stack.push(st);
    }
}
