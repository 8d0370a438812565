/*
 * Exports a molecule, an atom subset of it, or an array of molecules as text in a named format,
 * and pushes the string. Arguments are matched by type in any order: a required format String, a
 * Molecule or Molecule[], a clean code as an Integer or Double, and an int[] subset. A single
 * Molecule wins over an array. Cleaning is applied to a copy of the molecule, not to the input
 * itself.
 */
package beldetia.jep.function;

import beldetia.formats.MFileFormatUtil;
import beldetia.formats.MolExporter;
import beldetia.jep.ChemFunction;
import beldetia.marvin.io.MolExportException;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Stack;

public class MolString extends ChemFunction {
    
    public MolString() {
        super(-1);
    }
       
    public void run(Stack stack) throws ParseException {

        Molecule mol = null;
        Molecule[] marr = null;
        String fmt = null;
		int[] a = null;
		// This clean code is passed to clean or setClean. It stays 0 unless a numeric argument
		// sets it; a Double is truncated, so 2.9 gives 2.
		int clean = 0;

        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof String) {
                // format in String
                fmt = (String)o;
            } else if (o instanceof Molecule) {
                // mol in Molecule
                mol = (Molecule)o;
            } else if (o instanceof Molecule[]) {
                // mol[] in Molecule[]
                marr = (Molecule[])o;
            } else if (o instanceof Integer) {
                // cleancode in Integer
                clean = ((Integer)o).intValue();
			 } else if (o instanceof Double) {
                // cleancode in Double
                clean = ((Double)o).intValue();
            } else if (o instanceof int[]) {
                // atom subset in int[]
                a = (int[])o;
            } else {
                throw new ParseException("Illegal argument: " + o);
            }
        }
        
        if (fmt == null) {
            throw new ParseException("Format parameter is not set.");
        }
                
		// Formats for which isOutputCleanable is false force the clean code back to 0.
		if (!MFileFormatUtil.isOutputCleanable(fmt)) clean = 0;

        // The callback is consulted only when neither a Molecule nor a Molecule[] argument was
        // given.
        if (mol == null && marr == null) {
            mol = (Molecule)callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }

		if (mol != null) {
			
			// An empty int[] counts as no subset, so the whole molecule is exported.
			if (a == null || a.length == 0) {
	    	        // whole molecule
	    	        Molecule m = mol.cloneMolecule();
					m.clean(clean, null);
			        stack.push(m.toFormat(fmt));
		
			} else {
			        // atom subset only
					Molecule m = new Molecule();
					// clonecopy copies only the listed atoms into the fresh molecule m, and that
					// molecule is then cleaned and exported.
					mol.clonecopy(a, m);
					m.clean(clean, null);
					stack.push(m.toFormat(fmt));
			}	
		}
		else {

			StringBuffer sb = new StringBuffer();
			if (marr == null) {
				throw new ParseException("No input molecule(s).");
			}
			try {
				// An IOException raised during the array export is wrapped in a ParseException.
				sb.append(exportMolecules(marr, fmt, clean));
			} catch (IOException e) {
				throw new ParseException(e);
			}
			stack.push(sb.toString());
		}
    }
    
    /**
     * Writes every molecule through one MolExporter into an in-memory buffer and returns the
     * buffer as text. fmtWithOpts is handed to the exporter unchanged, and the clean code is
     * applied to each molecule written.
     */
    private static String exportMolecules(Molecule[] mols, String fmtWithOpts, int clean) 
    throws MolExportException, IllegalArgumentException, IOException {
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MolExporter exporter = new MolExporter(baos, fmtWithOpts);
        exporter.setClean(clean, null);
        for (Molecule m : mols) {
            exporter.write(m);
        }
        // The buffer is read only after close, so anything the exporter writes while closing is
        // included in the returned string.
        exporter.close();
                
        return baos.toString();
    }
}
