/*
 * Applies the fixes of the structure checkers described by an action string to a molecule, then
 * pushes that same molecule.
 */
package beldetia.jep.function;

import beldetia.checkers.FixMode;
import beldetia.checkers.StructureChecker;
import beldetia.checkers.runner.AdvancedCheckerRunner;
import beldetia.checkers.runner.CheckerRunner;
import beldetia.checkers.runner.configuration.reader.ActionStringBasedConfigurationReader;
import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Stack;

public class Fix extends ChemFunction {
             
    public Fix() {
        super(-1);
    }                
    
    @Override
    public void run(Stack s) throws ParseException {
        Molecule mol = null;
        String config = null;
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (p instanceof String) {
                config = (String)p;
            } else if (p instanceof Molecule) {
                // Any argument other than a string or a molecule is rejected; if several are
                // given, the earliest in call order wins.
                mol = (Molecule) p;
            } else {
                throw new ParseException("Illegal argument: " + p);
            }
        }
        if (mol == null) {
            mol = (Molecule) callback("mol", null);
            if (mol == null) {
                throw new ParseException("No input molecule.");
            }
        }
         
        ActionStringBasedConfigurationReader reader = new ActionStringBasedConfigurationReader(config);
        CheckerRunner runner =  new AdvancedCheckerRunner(reader);
        // Checkers whose fix mode is ASK are switched to FIX on this runner's own configuration
        // before fix runs, and other modes are left unchanged.
        for (StructureChecker checker : runner.getCheckerConfiguration()) {
            if (FixMode.ASK.equals(checker.getDescriptor().getFixMode())) {
                checker.getDescriptor().setFixMode(FixMode.FIX);
            }            
        }
        runner.setMolecule(mol);
        runner.fix();               
        // The pushed value is the same Molecule reference that was handed to the runner; no copy
        // is made here.
        s.push(mol); 
    }
    
}
