/*
 * Holds one molecule and its fingerprint for expression evaluation and answers the context
 * functions "mol" and "fingerprint" by case-insensitive name. Errors are returned as
 * ParseException objects, not thrown. Unknown names give null, which lets subclasses call this
 * method first and handle their own names only when it returns null.
 */
package beldetia.jep.context;

import beldetia.jep.ChemContext;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

public class MolContext extends ChemContext {

	public static String[] CFNS = {"mol","fingerprint"};

	private Molecule mol = null;
	private int[] fingerprint = null;

	public MolContext() {
	}
	
	public MolContext(Molecule m) {
		this();
		setMolecule(m);
	}

	public String[] getContextFunctionNames() {
		return CFNS;
	}

	public Object callback(String method,Object arg) {
		if(method.equalsIgnoreCase("mol")) {
			// Undefined only when neither value is set; with just a fingerprint set, "mol" returns
			// a null molecule instead of an error.
			if(mol == null && fingerprint == null) {
				return new ParseException("Undefined symbol: "+"mol");
			}
			return mol;

		} else if(method.equalsIgnoreCase("fingerprint")) {
			return getFingerprint(arg);

		} else {
			return null;
		}
	}

	public void setMolecule(Molecule mol) {
		this.mol = mol;
	}

	public Molecule getMolecule() {
		return mol;
	}

	public void setFingerprint(int[] fingerprint) {
		this.fingerprint = fingerprint;
	}

	public int[] getFingerprint() {
		return fingerprint;
	}

	/*
	 * If $arg == $mol, then the fingerprint of the $mol will be returned.
	 * If not, then we don't know what the fingerprint is for. 
	 */	
	protected int[] getFingerprint(Object arg) {
		return mol == arg ? fingerprint : null;
	}

	public void clear() {
		mol = null;
		fingerprint = null;
	}
}
