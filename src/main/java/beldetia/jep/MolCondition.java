/*
 * Contract for a molecule test configured from a parameter line, then checked per molecule.
 */
package beldetia.jep;

import beldetia.struc.Molecule;

public interface MolCondition {
		 
	 public void setParameters(String paramline) throws ConditionException;
 
	 public boolean check(Molecule m) throws ConditionException;
}
