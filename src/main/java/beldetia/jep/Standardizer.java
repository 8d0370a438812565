/*
 * Contract for mapping a molecule to its standardized form; may throw any exception.
 */
package beldetia.jep;

import beldetia.struc.Molecule;

public interface Standardizer {
	
	 public Molecule standardize(Molecule m) throws Exception;

}
