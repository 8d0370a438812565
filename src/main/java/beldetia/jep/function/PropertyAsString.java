/*
 * Looks up a molecule property by a key set in setParameters or passed as a string argument, and
 * pushes what getProperty returns with no numeric conversion. The molecule comes from an argument
 * or from the surrounding expression.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;

import java.util.Properties;
import java.util.Stack;

/**
 * Returns a Molecule property. 
 */
public class PropertyAsString extends ChemFunction {

    private String key = null;

    /**
     * Creates a new Property function.
     */
    public PropertyAsString() {
        super(-1);
    }

    /**
     * Sets key.
     */
    @Override
	protected void setParameters(Properties params) throws ParseException {
        key = params.getProperty("key");
    }

    /**
     * Executes the function.
     */
    @Override
	public void run(Stack stack) throws ParseException {
        Molecule mol = null;
        String prop = key;

        for (int i=curNumberOfParameters-1; i>=0; i--) {
            Object param = stack.pop();
            // The first string in call order wins, since arguments pop last first.
            if (param instanceof String) {
                prop = (String)param;
            } else if (param instanceof Molecule) {
                mol = (Molecule)param;
            } else {
                throw new ParseException("Illegal argument: " + param);
            }
        }

        if (prop == null) {
            throw new ParseException("No property key.");
        }
        if (mol == null) {
            mol = (Molecule)callback("mol", null);
            if (mol == null) {
                throw new ParseException("no input molecule");
            }
        }
        // Unlike Property, the value is pushed as getProperty gives it, without converting
        // numbers.
        stack.push(mol.getProperty(prop));
    }
}
