/*
 * Runs the structure checkers described by an action string against a molecule and pushes a
 * one-line report: "passed" when no checker reports a result, and otherwise "failed" followed by
 * each result.
 */
package beldetia.jep.function;

import beldetia.checkers.result.StructureCheckerResult;
import beldetia.checkers.runner.AdvancedCheckerRunner;
import beldetia.checkers.runner.CheckerRunner;
import beldetia.checkers.runner.configuration.reader.ActionStringBasedConfigurationReader;
import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.List;
import java.util.Stack;

public class Check extends ChemFunction {
             
    public Check() {
        super(-1);
    }                
    
    @Override
    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        // Stays null when no string argument is given and is passed to the reader as it is.
        String config = null;
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (p instanceof String) {
                config = (String)p;
            } else if (p instanceof Molecule) {
                mol = (Molecule) p;
            } else {
                throw new ParseException("Illegal argument: " + p);
            }
        }
        // Without a molecule argument the context molecule is used, and having neither is an
        // error.
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }
         
        ActionStringBasedConfigurationReader reader = new ActionStringBasedConfigurationReader(config);
        CheckerRunner runner =  new AdvancedCheckerRunner(reader);
        runner.setMolecule(mol);
        // checkAndWait returns only once all configured checkers have run; each element is one
        // reported problem.
        List<StructureCheckerResult> results = runner.checkAndWait();
        StringBuilder sb = new StringBuilder();
        if (results.size() > 0) {
            for (StructureCheckerResult structureCheckerResult : results) {
                // A custom name from the checker's descriptor takes precedence; otherwise the
                // result's own name is used.
                String name = structureCheckerResult.getSource().getDescriptor().getCustomName();                
                if (name == null) {
                    name = structureCheckerResult.getName();
                }
                // Every entry starts with ", ", so two results read "failed, A: desc1, B: desc2".
                sb.append(", " + name + ": " + structureCheckerResult.getDescription());
            }
        }       
        s.push(results.size() > 0 ? "failed" + sb.toString() : "passed"); 
    }
    
}
