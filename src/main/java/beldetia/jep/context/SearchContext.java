/*
 * Extends the molecule context, whose molecule serves as the search target, with a query molecule,
 * its fingerprint, a table from atom map number to query atom index, and a hit array read by query
 * atom index. setQuery rebuilds the map table, so the query must be set before "m" or "hitmap" are
 * called. Lookup failures come back as ParseException objects, and hit entries outside the
 * target's atoms come back as null.
 */
package beldetia.jep.context;

import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Arrays;

public class SearchContext extends MolContext {

	public static String[] CFNS = {"mol","target","query","m","hit","h","hm","hitmap",
								   "fingerprint","tfingerprint","qfingerprint"};
	/**
	 * Size of the map table; map numbers on query atoms must stay below this.
	 */
	protected static final int MAXMAPS = 1024;

	private Molecule query = null;
	private int[] queryFingerprint = null;

	private int[] map = new int[MAXMAPS];
	private int[] hit = null;

	public String[] getContextFunctionNames() {
		return CFNS;
	}

	public Object callback(String method,Object arg) {
		// "target" and "tfingerprint" below return the same values as the parent's "mol" and
		// "fingerprint".
		Object result = super.callback(method,arg); // mol, fingerprint
		if(result != null) {
			return result;
		}

		if(method.equalsIgnoreCase("target")) {
			return getMolecule();

		} else if(method.equalsIgnoreCase("tfingerprint")) {
			return getFingerprint(arg);

		} else if(method.equalsIgnoreCase("query")) {
			if(query == null && queryFingerprint == null) {
				return new ParseException("Undefined symbol: "+"query");
			}
			return query;

		} else if(method.equalsIgnoreCase("qfingerprint")) {			
			return getQueryFingerprint(arg);

		} else if(method.equalsIgnoreCase("m")) {
			if(query == null) {
				return new ParseException("Undefined symbol: "+"query");
			}
			// m(i) returns the index of the query atom that carries map number i; a -1 entry means
			// no atom has that map number.
			int i = ((Number)arg).intValue();
			if(map[i] == -1) {
				return new ParseException("Undefined map: "+i);
			}
			return new Integer(map[i]);
			
		} else if(method.equalsIgnoreCase("hit") || method.equalsIgnoreCase("h")) {			
			if(hit == null) {
				return new ParseException("Undefined symbols: hit, h");
			}
			// h(i) gives the target atom matched by query atom i, or null when the entry is
			// outside the target's atoms, for example -1. Plain h returns the whole array.
			if(arg != null) { // h(i)
				int i = ((Number)arg).intValue();
				int h = hit[i];
				if(isValidTargetAtomIndex(h)) {
					return new Integer(h);
				} else {
					return null;
				}

			} else { // h
				return hit;
			}

		} else if(method.equalsIgnoreCase("hitmap") || method.equalsIgnoreCase("hm")) {
			if(query == null || hit == null) {
				return new ParseException("Undefined symbols: hitmap, hm");
			}
			int i = ((Number)arg).intValue();
			if(map[i] == -1) {
				return new ParseException("Undefined map: "+i);
			}
			// Chains map number to query atom to target atom: map 2 on query atom 5 with hit[5] =
			// 7 yields 7.
			int h = hit[map[i]];
			if(isValidTargetAtomIndex(h)) {
				return new Integer(h);
			} else {
				return null;
			}			

		} else {
			return null;
		}
	}

	private boolean isValidTargetAtomIndex(int i) {
		// Needs the target molecule to be set, since its atom count bounds the valid range.
		return i >= 0 && i < getMolecule().getAtomCount();
	}

	public void setTarget(Molecule target) {
		setMolecule(target);
	}

	public Molecule getTarget() {
		return getMolecule();
	}

	public void setQuery(Molecule query) {
		this.query = query;

		// Clears the old mapping first, so map numbers absent from the new query read as -1.
		Arrays.fill(map,-1);

		if(query != null) {
			// Walks atoms from last to first, so when two atoms share a map number the lower index
			// is stored last and wins; map 0 means unmapped and is skipped.
			for(int i = query.getAtomCount() - 1; i >= 0; --i) {
				int m = query.getAtom(i).getAtomMap();
				if(m != 0) {
					map[m] = i;
				}
			}
		}
	}

	public Molecule getQuery() {
		return query;
	}

	public void setTargetFingerprint(int[] fingerprint) {
		setFingerprint(fingerprint);
	}

	public int[] getTargetFingerprint() {
		return getFingerprint();
	}

	public void setQueryFingerprint(int[] fingerprint) {
		queryFingerprint = fingerprint;
	}

	public int[] getQueryFingerprint() {
		return queryFingerprint;
	}

	/*
	 * If $arg == $query, then the fingerprint of the $query will be returned.
	 * If not, then we don't know what the fingerprint is for.
	 */
	protected int[] getQueryFingerprint(Object arg) {
		return query == arg ? queryFingerprint : null;
	}

	public void setHit(int[] hit) {
		this.hit = hit;
	}

	public void clear() {
		super.clear();
		// Resets the map table as well as the query fields; the parent call clears the target and
		// its fingerprint.
		Arrays.fill(map,-1);
		query = null;
		queryFingerprint = null;
		hit = null;
	}
}
