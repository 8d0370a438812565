/*
 * Runs a structure checker on a molecule and pushes true when the checker returns no results. An
 * optional String argument supplies the checker configuration as an action string. The molecule
 * comes from a Molecule argument or, if none is given, from the "mol" callback, and a missing
 * molecule raises a ParseException.
 */
package beldetia.jep.function;

import beldetia.checkers.result.StructureCheckerResult;
import beldetia.checkers.runner.BasicCheckerRunner;
import beldetia.checkers.runner.CheckerRunner;
import beldetia.checkers.runner.configuration.reader.ActionStringBasedConfigurationReader;
import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.List;
import java.util.Stack;

public class IsValid extends ChemFunction {

    ////////////////////////////////////////////////////////////////////////////
    // constructor(s)
    ////////////////////////////////////////////////////////////////////////////

    public IsValid() {
        super(-1);
    }

    ////////////////////////////////////////////////////////////////////////////
    // method(s)
    ////////////////////////////////////////////////////////////////////////////
    /**
     * The callback function runs the actual evaluation.
     * The callback function should take numberOfParameters objects from
     * the stack using s.pop(), and should push the result using s.push(result).
     */
    public void run(Stack stack) throws ParseException {

        Molecule mol = null;
        // This stays null when no String argument is given, and is then passed unchanged to the
        // configuration reader.
        String configText = null;

        // getting parameters
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof String) {
                configText = (String) o;
            } else if (o instanceof Molecule) {
                mol = (Molecule) o;
            } else {
                throw new ParseException("Illegal argument: " + o);
            }
        }

        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }

        // A new runner and configuration reader are built on every call, and the molecule must be
        // set before checkAndWait runs.
        CheckerRunner runner = new BasicCheckerRunner(new ActionStringBasedConfigurationReader(configText));
        runner.setMolecule(mol);
        List<StructureCheckerResult> checkerResults = runner.checkAndWait();

        // An empty result list means every check passed. The value is pushed as an autoboxed
        // Boolean, not the shared TRUE/FALSE constants.
        stack.push(checkerResults.size() == 0);
    }
}
