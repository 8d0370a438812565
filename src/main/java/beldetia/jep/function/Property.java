/*
 * Reads a molecule property by a key set in setParameters or passed as a string argument. The
 * value is pushed as a Double when it is a number or a numeric string, otherwise unchanged. The
 * molecule comes from an argument or, failing that, from the surrounding expression via callback.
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
public class Property extends ChemFunction {

    private String key = null;

    /**
     * Creates a new Property function.
     */
    public Property() {
        super(-1);
    }

    /**
     * Sets key.
     */
    @Override
	protected void setParameters(Properties params) throws ParseException {
        // Default key used when the call passes no string.
        key = params.getProperty("key");
    }

    /**
     * Executes the function.
     */
    @Override
	public void run(Stack stack) throws ParseException {
        Molecule mol = null;
        String propkey = key;

        for (int i=curNumberOfParameters-1; i>=0; i--) {
            Object param = stack.pop();
            // A string argument overrides the configured key; with several, the last popped, i.e.
            // the first written, wins.
            if (param instanceof String) {
                propkey = (String)param;
            } else if (param instanceof Molecule) {
                mol = (Molecule)param;
            } else {
                throw new ParseException("Illegal argument: " + param);
            }
        }

        if (propkey == null) {
            throw new ParseException("No property key.");
        }
        if (mol == null) {
            mol = (Molecule)callback("mol", null);
            if (mol == null) {
                throw new ParseException("no input molecule");
            }
        }
        
        Object prop = mol.getPropertyObject(propkey);
        Double propval = null;
        // A string such as "2.5" becomes 2.5; a non-numeric string, another type or a missing
        // property (null) is pushed as is.
        if (prop!=null) {
            if (prop instanceof Number) {
                propval = new Double(((Number)prop).doubleValue());
            } else if (prop instanceof String) {
                try { 
                    propval = new Double((String)prop); 
                } catch(NumberFormatException nfe) {
                    propval = null;
                }
            }
        }
        if (propval != null) {
            stack.push(propval);
        } else {
            stack.push(prop);
        }
    }
}
