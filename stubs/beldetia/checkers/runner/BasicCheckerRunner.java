/*
 * Replacement for the maker's checker runner: runs the configured checkers on one molecule.
 */
package beldetia.checkers.runner;

import beldetia.checkers.FixMode;
import beldetia.checkers.StructureChecker;
import beldetia.checkers.result.StructureCheckerResult;
import beldetia.checkers.runner.configuration.reader.ActionStringBasedConfigurationReader;
import beldetia.struc.Molecule;

import java.util.ArrayList;
import java.util.List;

public class BasicCheckerRunner implements CheckerRunner {
    private final List<StructureChecker> checkers;
    private Molecule mol = null;

    public BasicCheckerRunner(ActionStringBasedConfigurationReader reader) {
        checkers = reader.getConfiguration();
    }

    public void setMolecule(Molecule mol) {
        this.mol = mol;
    }

    public List<StructureCheckerResult> checkAndWait() {
        List<StructureCheckerResult> results = new ArrayList<StructureCheckerResult>();
        for (StructureChecker checker : checkers) {
            List<Integer> atoms = checker.check(mol);
            if (!atoms.isEmpty()) {
                results.add(new StructureCheckerResult(checker, atoms));
            }
        }
        return results;
    }

    public void fix() {
        for (StructureCheckerResult result : checkAndWait()) {
            if (result.getSource().getDescriptor().getFixMode() == FixMode.FIX) {
                result.getSource().fix(mol, result.getAtoms());
            }
        }
    }

    public List<StructureChecker> getCheckerConfiguration() {
        return checkers;
    }
}
