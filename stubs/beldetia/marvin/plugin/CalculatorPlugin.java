/*
 * Replacement for the maker's calculator plugin framework: the base of the plugins in
 * beldetia.marvin.calculations, created by class name.
 */
package beldetia.marvin.plugin;

import beldetia.struc.Molecule;

import java.util.Properties;

public abstract class CalculatorPlugin {
    protected Properties params = new Properties();
    protected Molecule mol = null;
    protected String errorMessage = null;

    /** Creates the plugin of the class; the jar is not used, the class path is searched. */
    public static CalculatorPlugin create(String className, String jar) throws PluginException {
        try {
            return (CalculatorPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new PluginException("Cannot create plugin " + className + ": " + e, e);
        }
    }

    /** This replacement has no licences to look up. */
    public void setLicenseEnvironment(String env) {
    }

    public void setParameters(Properties params) throws PluginException {
        this.params = params;
    }

    /** Bit 1 set: one result per atom. */
    public abstract int getResultDomain(String type);

    /** The result domain of the first result type. */
    public int getResultDomain() {
        return getResultDomain((String) getResultTypes()[0]);
    }

    public boolean handlesMultiFragmentMolecules() {
        return true;
    }

    public void checkMolecule(Molecule mol) throws PluginException {
        if (mol.isQuery()) {
            throw new PluginException("Query molecules are not supported.");
        }
    }

    public void setMolecule(Molecule mol) throws PluginException {
        this.mol = mol;
    }

    /** Calculates the results; false, with an error message, when it cannot. */
    public abstract boolean run() throws PluginException;

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract Object[] getResultTypes();

    /** The result of the type for the atom (any index for a molecular result). */
    public abstract Object getResult(String type, int atom) throws PluginException;

    /** The result of the type for an atom index given as text. */
    public Object getResult(String type, String arg) throws PluginException {
        try {
            return getResult(type, Integer.parseInt(arg.trim()));
        } catch (NumberFormatException e) {
            throw new PluginException("Invalid argument: " + arg, e);
        }
    }
}
