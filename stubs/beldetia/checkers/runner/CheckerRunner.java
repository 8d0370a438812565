/*
 * Replacement for the maker's checker runner interface.
 */
package beldetia.checkers.runner;

import beldetia.checkers.StructureChecker;
import beldetia.checkers.result.StructureCheckerResult;
import beldetia.struc.Molecule;

import java.util.List;

public interface CheckerRunner {

    void setMolecule(Molecule mol);

    /** One result per checker that finds a problem. */
    List<StructureCheckerResult> checkAndWait();

    /** Applies the fixes of the checkers in FIX mode to the molecule. */
    void fix();

    List<StructureChecker> getCheckerConfiguration();
}
