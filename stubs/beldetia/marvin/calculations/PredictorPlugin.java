/*
 * Stand-in for the maker's trained predictors: no trained model is served, so the prediction of
 * the property named by the "type" parameter is the molecule's own value of that property (for
 * example an SDF data field); without one it fails.
 */
package beldetia.marvin.calculations;

import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.marvin.plugin.PluginException;

public class PredictorPlugin extends CalculatorPlugin {
    private Double prediction = null;

    public int getResultDomain(String type) {
        return 0;
    }

    public boolean run() {
        String value = mol.getProperty(params.getProperty("type"));
        prediction = value == null ? null : Double.valueOf(value);
        errorMessage = value == null ? "No trained model for: " + params.getProperty("type") : null;
        return value != null;
    }

    public Object[] getResultTypes() {
        return new Object[] { "prediction" };
    }

    public Object getResult(String type, int atom) throws PluginException {
        if (prediction == null) {
            throw new PluginException(errorMessage);
        }
        return prediction;
    }
}
