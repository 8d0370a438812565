/*
 * Holds reactant and product molecules plus arrays of reactant and product atoms indexed by atom
 * map number, and answers "reactant", "product", "ratom" and "patom" with a numeric index
 * argument. Null entries come back as ParseException objects and unknown names as null. With copy
 * set to true, the atom arrays are copied when set, so later changes to the caller's arrays are
 * not seen here; the molecule arrays are always stored as given.
 */
package beldetia.jep.context;

import beldetia.jep.ChemContext;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;

public class ReactionContext extends ChemContext {

	public static String[] CFNS = {"reactant","product","ratom","patom"};

	private Molecule[] reactants = null;
	private Molecule[] products = null;

	private MolAtom[] map2ratom = null;
	private MolAtom[] map2patom = null;

	private boolean copy = false;

	public ReactionContext() {
	}
	
	public ReactionContext(boolean copy) {
		this.copy = copy;
	}

	public String[] getContextFunctionNames() {
		return CFNS;
	}

	public Object callback(String method,Object arg) {
		if(method.equalsIgnoreCase("reactant")) {			
			// The argument must be a Number and is truncated to an int index, so reactant(0) is
			// the first reactant; the array must already be set and the index within it.
			int i = ((Number)arg).intValue();
			if(reactants[i] == null) {
				return new ParseException("Undefined symbol: reactant("+i+")");
			}
			return reactants[i];	
			
		} else if(method.equalsIgnoreCase("product")) {			
			int i = ((Number)arg).intValue();
			if(products[i] == null) {
				return new ParseException("Undefined symbol: product("+i+")");
			}
			return products[i];	
			
		} else if(method.equalsIgnoreCase("ratom")) {			
			// Indexed by atom map number rather than position: ratom(3) returns the entry stored
			// at map number 3.
			int m = ((Number)arg).intValue();
			if(map2ratom[m] == null) {
				return new ParseException("Undefined symbol: ratom("+m+")");
			}
			return map2ratom[m];	
			
		} else if(method.equalsIgnoreCase("patom")) {			
			int m = ((Number)arg).intValue();
			if(map2patom[m] == null) {
				return new ParseException("Undefined symbol: patom("+m+")");
			}
			return map2patom[m];
			
		} else {
			return null;
		}
	}

	public void setReactants(Molecule[] reactants) {
		this.reactants = reactants;
	}

	public void setProducts(Molecule[] products) {
		this.products = products;
	}

	public void setReactantAtomsByMap(MolAtom[] ma) {
		map2ratom = copy ? arraycopy(ma) : ma;
	}

	public void setProductAtomsByMap(MolAtom[] ma) {
		map2patom = copy ? arraycopy(ma) : ma;
	}

	/**
	 * Shallow copy: a new array holding the same atom references; null stays null.
	 */
	private static MolAtom[] arraycopy(MolAtom[] ma) {
		if(ma == null) {
			return null;
		}
		MolAtom[] array = new MolAtom[ma.length];
		System.arraycopy(ma,0,array,0,ma.length);
		return array;
	}

	/**
	 * True only when none of the four arrays is set, as after clear or a fresh construction.
	 */
	public boolean isEmpty() {
		return reactants == null && products == null && map2ratom == null && map2patom == null;
	}

	public void clear() {
		reactants = null;
		products = null;

		map2ratom = null;
		map2patom = null;
	}
}
