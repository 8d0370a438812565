/*
 * Adds a current atom index, answered by the case-insensitive "atom" function, to the molecule
 * context. Names the parent resolves are answered first. The value -1 means no atom is set; "atom"
 * then returns a ParseException object, and clear resets the index to -1 along with the parent's
 * fields.
 */
package beldetia.jep.context;

import beldetia.nfunk.jep.ParseException;

public class AtomContext extends MolContext {

	public static String[] CFNS = {"mol","fingerprint","atom"};

	private int atom = -1;

	public String[] getContextFunctionNames() {
		return CFNS;
	}

	public Object callback(String method,Object arg) {
		Object result = super.callback(method,arg);
		if(result != null) {
			return result;
		}
		if(method.equalsIgnoreCase("atom")) {
			if(atom == -1) {
				return new ParseException("Undefined symbol: "+"atom");
			}
			return new Integer(atom);	
			
		} else {
			return null;
		}
	}

	public void setAtom(int atom) {
		this.atom = atom;
	}

	public int getAtom() {
		return atom;
	}

	public void clear() {
		super.clear();
		atom = -1;
	}
}
