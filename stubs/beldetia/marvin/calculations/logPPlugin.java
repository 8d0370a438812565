/*
 * Replacement for the maker's logP plugin: the octanol/water partition coefficient through CDK's
 * XLogP descriptor. Its one result type is "logP".
 */
package beldetia.marvin.calculations;

import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.marvin.plugin.PluginException;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.qsar.DescriptorValue;
import org.openscience.cdk.qsar.descriptors.molecular.XLogPDescriptor;
import org.openscience.cdk.qsar.result.DoubleResult;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

public class logPPlugin extends CalculatorPlugin {
    private double logP = Double.NaN;

    public void setUserTypes(String types) throws PluginException {
        if (!types.equalsIgnoreCase("logP")) {
            throw new PluginException("Unknown result type: " + types);
        }
    }

    public int getResultDomain(String type) {
        return 0;
    }

    /** XLogP wants atom types and explicit hydrogens, and is asked to perceive aromaticity. */
    public boolean run() throws PluginException {
        IAtomContainer container = mol.cloneMolecule().getContainer();
        try {
            AtomContainerManipulator.percieveAtomTypesAndConfigureAtoms(container);
        } catch (CDKException e) {
            throw new PluginException("Cannot type atoms: " + e.getMessage(), e);
        }
        AtomContainerManipulator.convertImplicitToExplicitHydrogens(container);
        XLogPDescriptor descriptor = new XLogPDescriptor();
        try {
            descriptor.setParameters(new Object[] { Boolean.TRUE, Boolean.FALSE });
        } catch (CDKException e) {
            throw new PluginException(e.getMessage(), e);
        }
        DescriptorValue value = descriptor.calculate(container);
        if (value.getException() != null) {
            errorMessage = value.getException().getMessage();
            return false;
        }
        logP = ((DoubleResult) value.getValue()).doubleValue();
        return true;
    }

    public Object[] getResultTypes() {
        return new Object[] { "logP" };
    }

    public Object getResult(String type, int atom) {
        return new Double(logP);
    }
}
