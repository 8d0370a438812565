/*
 * Stand-in for the maker's major microspecies plugin: no served package computes pKa values, so
 * the major microspecies is the structure as given, with the pH it was asked for (setpH or the
 * "ph" parameter) in its property "pH".
 */
package beldetia.marvin.calculations;

import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.struc.Molecule;

public class MajorMicrospeciesPlugin extends CalculatorPlugin {
    private double pH = Double.NaN;
    protected Molecule microspecies = null;

    public void setpH(double pH) {
        this.pH = pH;
    }

    public int getResultDomain(String type) {
        return 0;
    }

    public boolean run() {
        microspecies = mol.cloneMolecule();
        double ph = params.getProperty("ph") != null ? Double.parseDouble(params.getProperty("ph")) : pH;
        if (!Double.isNaN(ph)) {
            microspecies.setPropertyObject("pH", new Double(ph));
        }
        return true;
    }

    public Object[] getResultTypes() {
        return new Object[] { "majorms" };
    }

    public Object getResult(String type, int atom) {
        return microspecies;
    }
}
