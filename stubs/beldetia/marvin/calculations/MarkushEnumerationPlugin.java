/*
 * Stand-in for the maker's Markush enumeration: no R-group definitions are read, so the
 * enumeration of a molecule is the molecule itself, as an array of at most the maximum number of
 * structures (-1: no maximum), set by setMaxStructureCount or the "max" parameter.
 */
package beldetia.marvin.calculations;

import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.struc.Molecule;

public class MarkushEnumerationPlugin extends CalculatorPlugin {
    private int max = -1;
    private Molecule[] structures = null;

    public void setMaxStructureCount(int max) {
        this.max = max;
    }

    public int getResultDomain(String type) {
        return 0;
    }

    public boolean run() {
        int count = params.getProperty("max") != null ? Integer.parseInt(params.getProperty("max")) : max;
        structures = count == 0 ? new Molecule[0] : new Molecule[] { mol.cloneMolecule() };
        return true;
    }

    public Object[] getResultTypes() {
        return new Object[] { "structures" };
    }

    public Object getResult(String type, int atom) {
        return structures;
    }
}
