/*
 * Replacement for the maker's elemental analysis, handed on to CDK's molecular formula code.
 * Expressions name its public no-argument methods.
 */
package beldetia.core.calculations;

import org.openscience.cdk.interfaces.IMolecularFormula;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.tools.manipulator.MolecularFormulaManipulator;

public class ElementalAnalysisCalc {
    private IMolecularFormula formula = null;

    /** Reads a formula such as "C6H6", "[13C]H4" or "C2H6O.H2O". */
    public void setMolecule(String text) {
        formula = SilentChemObjectBuilder.getInstance().newInstance(IMolecularFormula.class);
        for (String part : text.split("\\.")) {
            MolecularFormulaManipulator.getMolecularFormula(part, formula);
        }
    }

    /** The average molecular weight. */
    public double mass() {
        return MolecularFormulaManipulator.getMass(formula, MolecularFormulaManipulator.MolWeight);
    }

    /** The monoisotopic mass. */
    public double exactMass() {
        return MolecularFormulaManipulator.getMass(formula, MolecularFormulaManipulator.MonoIsotopic);
    }

    /** The formula in Hill order. */
    public String formula() {
        return MolecularFormulaManipulator.getString(formula);
    }
}
