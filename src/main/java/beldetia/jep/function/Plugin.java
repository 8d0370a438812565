/*
 * Exposes a calculator plugin as an expression function. run pops the call's arguments and sorts
 * them by type into a pH value, a parameter string, an atom index or index list, a result type or
 * plain argument, a molecule and an atom. It then configures the lazily created plugin and runs it
 * once, or once per atom. Results are cached on the molecule as Data objects under a key from
 * getPID, and an entry is reused only while its grinvCC still matches the molecule's. Constructor
 * parameters are merged with the call's parameter string by getCombinedParams and re-applied only
 * when that string changes.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.marvin.calculations.MajorMicrospeciesAccessorPlugin;
import beldetia.marvin.calculations.MajorMicrospeciesPlugin;
import beldetia.marvin.calculations.MarkushEnumerationPlugin;
import beldetia.marvin.calculations.PredictorPlugin;
import beldetia.marvin.calculations.TautomerizationPlugin;
import beldetia.marvin.calculations.logPPlugin;
import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.marvin.plugin.PluginException;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.util.CxOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

/**
 * Calculator plugin.
 */
public class Plugin extends ChemFunction {

    /**
     * Molecule data cache.
     */
    static class Data extends MoleculeData {
        /**
         * Stays null until a plugin run stores its result, so a null result marks an entry that
         * was never completed.
         */
        private Object result = null;
        
        /**
         * grinvCC is the molecule's value when the entry is made; run reuses the entry only while
         * it still equals mol.getGrinvCC().
         */
        public Data(long grinvCC) {
            super(grinvCC);
        }
        
        public void setResult(Object result) {
            this.result = result;
        }
        
        public Object getResult() {
            return result;
        }
    }
    
    private static final String lineSep = System.getProperty("line.separator");
    
    /**
     * Prefix of every cache key built by getPID, so results of different plugin functions on one
     * molecule don't collide.
     */
    private String id = null;
    /**
     * Class name and jar are passed to CalculatorPlugin.create on the first run.
     */
    private String className = null;
    private String jar = null;
    /**
     * Fixed parameters from construction; getCombinedParams returns this object itself when the
     * call gives no parameter string.
     */
    private Properties params = null;
    /**
     * Created on the first run and then reused, so parameters, pH and license environment set on
     * it carry over between calls unless they are overwritten.
     */
    private transient CalculatorPlugin plugin = null;
    /**
     * Parameter string applied at the last run; it starts null, so the first run, whose string is
     * at least empty, always applies parameters.
     */
    private String localParams = null;
    /**
     * Parameters last given to the plugin; run checks their ph, trainingid and max entries to
     * decide whether call arguments override them.
     */
    private Properties combinedParams = null;
    /**
     * Passed to the plugin on every run, so a change takes effect on the next call.
     */
    private String licenseEnvironment = "";

    /**
     * Creates a new plugin with the provided class name and properties.
     * @param   id      id
     * @param   cls     classname
     * @param   jar     jar
     * @param   params  parameters
     */
    public Plugin(String id, String cls, String jar, Properties params) {
        super(-1);
        this.id = id;
        className = cls;
        this.jar = jar;
        this.params = params;
    }
    
    public void setLicenseEnvironment(String env) {
        licenseEnvironment = env;
    }

    /**
     * Runs the plugin for a molecule.
     */
    @Override
	public void run(Stack stack) throws ParseException {
        Molecule mol = null;
        double pH = Double.NaN;
        String currentParams = "";
        String originalArg = null;
        String arg = null;
        String type = null;
        int n = -1;
        int[] ids = null;
        MolAtom atom = null;
        int m = 0;


        // retrieving arguments from stack
        ArrayList list = new ArrayList(curNumberOfParameters);
        // Popping yields the arguments last first, so list holds them in reverse order; m counts
        // numeric arguments to choose between one atom index and an index list.
        for (int i=curNumberOfParameters-1; i>=0; i--) {
            Object param = stack.pop();
            list.add(param);
            if (param instanceof Number) {
                m++;
            }
        }
        // Two or more numbers are taken as a list of atom indices; a single number is one atom
        // index.
        if (m>1) {
            ids = new int[m];
        }

        // parsing arguments
        int j = 0;
        // Walking list backwards restores call order, so ids is filled in the order the indices
        // were written.
        for (int i=curNumberOfParameters-1; i>=0; i--) {
            Object param = list.get(i);

            // A null argument yields NAN with no plugin run.
            if (param == null) {
                stack.push(NAN);
                return;
            } else if (param instanceof String) {
                String s = (String)param;
                try {
                    // A numeric string is kept both as pH and as the plain argument, and later
                    // code uses it as one or the other by plugin kind; e.g. "7.4" sets pH 7.4 and
                    // originalArg "7.4".
                    pH = Double.parseDouble(s);
                    originalArg = s;
                } catch (NumberFormatException ex) {
                    // A string with a colon is the parameter string, one with a dash or comma is a
                    // plain argument, and any other string names the result type.
                    if (s.indexOf(":") != -1) {
                        currentParams = s;
                    }
                    else {
                        if ((s.indexOf("-") != -1) || (s.indexOf(",") != -1))
                            originalArg = s;
                        else
                            type = s;
                    }
                }

            } else if (param instanceof Number) {
                if (m == 1) {
                    n = getInt(param);
                } else {
                    ids[j++] = getInt(param);
                }

            } else if (param instanceof int[]) {
                // An int[] argument replaces any ids built from numbers.
                ids = (int[])param;

            } else if (param instanceof Molecule) {
                mol = (Molecule)param;

            } else if (param instanceof MolAtom) {
                atom = (MolAtom)param;

            } else {
                throw new ParseException("Illegal argument: " + param);
            }
        }

        // configuring the plugin
        try {
            if (plugin == null) {
                plugin = CalculatorPlugin.create(className, jar);
            }
            
            plugin.setLicenseEnvironment(licenseEnvironment);
            
            // Merging and setParameters run only when the parameter string differs from the last
            // applied one, so repeated calls with the same string keep the plugin's settings.
            if (!currentParams.equals(localParams)) {
                combinedParams = getCombinedParams(params, currentParams);
                plugin.setParameters(combinedParams);
                localParams = currentParams;
            }
        } catch (PluginException ex) {
            throw new ParseException(ex);
        }
        
        // setting pH if specified
        if (combinedParams == null || combinedParams.getProperty("ph") == null) {
            if (plugin instanceof MajorMicrospeciesAccessorPlugin) {
                ((MajorMicrospeciesAccessorPlugin)plugin).setpH(pH);
                arg = null;
            }
            else if (plugin instanceof MajorMicrospeciesPlugin) {
                ((MajorMicrospeciesPlugin)plugin).setpH(pH);
                arg = null;
            }
            else if (plugin instanceof TautomerizationPlugin) {
                ((TautomerizationPlugin)plugin).setpH(pH);
                arg = null;
            } else {
                arg = originalArg;
            }
        } else {
            arg = originalArg;
        }

        // passing the type parameter to the predictor plugin
        if ((combinedParams == null || combinedParams.getProperty("trainingid") == null) && plugin instanceof PredictorPlugin) {
            try {
                Properties p2 = new Properties();
                if (type != null || arg != null) p2.put("type", type == null ? arg : type);
                ((PredictorPlugin)plugin).setParameters(p2);
            } catch (PluginException ex) {
                throw new ParseException(ex);
            }
        }

        // retrieving atom and molecule references
        if (atom == null) {
            // The atom index comes from the surrounding expression only when the call gave neither
            // an index nor a list; with no molecule from arguments or context, UNDECIDED is
            // pushed.
            if (ids == null && n == -1) {
                Object o = callback("atom", null);
                if (o != null) {
                    n = getInt(o);
                }
            }
            if (mol == null) {
                mol = (Molecule)callback("mol", null);
            }
            if (mol == null) {
                stack.push(UNDECIDED);
                return;
            }
        } else {
            // An atom argument fixes the index to its position in the molecule, taking the
            // molecule from the atom's parent when none was passed.
            if (mol == null) {
                mol = (Molecule)atom.getParent();
            }
            n = mol.indexOf(atom);
        }
        
        // Bit 1 of the result domain marks per-atom results; a named type is checked on its own
        // domain.
        boolean atomic
         = type == null && (plugin.getResultDomain() & 1) != 0
                || type != null && (plugin.getResultDomain(type) & 1) != 0;
        // By default the loop runs once with k = n, since m2 = n + 1; with no index, n is -1 and
        // the single pass has k = -1.
        int k = n;
        int m2 = n+1;
        double[] res = null;

        // returning whole array of parameters if atom number is not specified.
        if (arg == null && n == -1) {
            if (ids != null) {
                if (ids.length <= 0) {
                    stack.push(new double[0]);
                    return;
                }
                m2 = ids.length;
                res = new double[m2];
                k = 0;
            } else if (atomic) {
                m2 = mol.getAtomCount();
                res = new double[m2];
                k = 0;
            }
        }

        // creating frag molecule for plugins which does not handle multi fragmented molecules
        boolean multi = atomic && !plugin.handlesMultiFragmentMolecules() && mol.getFragCount()>1;

        Molecule[] frags = null;
        MolAtom[] atoms = null;
        Molecule frag = null;

        if (multi) {
            atoms = new MolAtom[m2];
            // Atoms are taken from a clone before splitting so the caller's molecule stays whole;
            // with a single index n, atoms 0..n are collected and only atoms[n] is used.
            Molecule cmol = (Molecule)mol.clone();
            for (int i=0; i<m2; i++) {
                n=ids!=null?ids[i]:i;
                atoms[i] = cmol.getAtom(n);
            }
            frags = cmol.convertToFrags();
        }

        Object result = null;

        // executing the plugin
        for (; k<m2; k++) {
            // n is this pass's molecule-level index: ids[k] with a list, else k itself.
            n=ids!=null&&k!=-1?ids[k]:k;

            // checking cache for results
            Data data = null;
            if (isCached()) {
                // The key uses the molecule-level index and the original argument, so it is built
                // before n is remapped into a fragment.
                String pid = getPID(n, originalArg, type, currentParams);
                data = (Data)mol.getPropertyObject(pid);
                long grinvCC = mol.getGrinvCC();
                if (data != null && data.getGrinvCC() == grinvCC && data.getResult() != null) {
                    // A hit for a single value is pushed at once; in array mode it fills its slot
                    // and the plugin run for that atom is skipped.
                    if (res == null) {
                        stack.push(data.getResult());
                        return;
                    } else {
                        res[k] = getDoubleResult(data.getResult());
                        continue;
                    }
                }
                // A new entry is stored before the run; one left with a null result by a failing
                // run is not served.
                data = new Data(grinvCC);
                mol.setPropertyObject(pid, data);
                
            }

            // selecting the whole molecule or just the fragment to run on
            if (frags != null && k != -1) {
                MolAtom a2 = atoms[k];
                for (int i=0; i<frags.length; i++) {
                    // n becomes the atom's index inside the fragment, the index the result is read
                    // with.
                    if ((n=frags[i].indexOf(a2))!=-1) {
                        frag = frags[i];
                        break;
                    }
                }
            } else {
                frag = mol;
            }

            // setting user types for logp
            String message = null;
            try {
                if (type != null && plugin instanceof logPPlugin) {
                    ((logPPlugin)plugin).setUserTypes(type);
                }
                // For Markush enumeration the index is the maximum structure count unless a max
                // parameter is set, and the result is then read at index 0.
                if (plugin instanceof MarkushEnumerationPlugin) {
                    if (combinedParams == null || combinedParams.getProperty("max") == null) {
                        ((MarkushEnumerationPlugin)plugin).setMaxStructureCount(n);
                    }
                    n=-1;
                }
                
                // running the plugin
                plugin.checkMolecule(frag);
                plugin.setMolecule(frag);
                if (!plugin.run()) {
                    // A failed run doesn't stop here; the message is attached to the exception
                    // only if reading the result then fails.
                    message = plugin.getErrorMessage() + (mol!=null ? " Molecule: " + mol.toFormat("cxsmiles") : "");
                }
                // The first result type becomes the default and stays set for the remaining
                // passes.
                if (type == null) {
                    type = (String)plugin.getResultTypes()[0];
                }
                
                // returning the result
                if (arg == null) {
                    // -1 means no atom, and the result is read at index 0.
                    if (n == -1) {
                        n=0;
                    }
                    result = plugin.getResult(type, n);
                    if (res != null) {
                        res[k] = getDoubleResult(result);
                    }
                } else {
                    // With a plain argument the result is read by that argument rather than by
                    // atom index.
                    result = plugin.getResult(type, arg);
                }

                if (data != null) {
                    data.setResult(result);
                }

            } catch (Exception ex) {
                // Every exception here, including a ParseException from getDoubleResult, is
                // wrapped in a new ParseException carrying the plugin's error message when the run
                // reported failure.
                throw message == null ? new ParseException(ex) : new ParseException(message, ex);
            }
        }

        // Array mode pushes res with one value per evaluated atom; otherwise the last result is
        // pushed.
        stack.push(res != null ? res : result);
    }

    /**
     * Merges  plugin params with the globally set params.
     * @param global const plugin params set on object creation
     * @param values var plugin params set in molecular expression
     * @return properties derived from the globally set params and the ones defined in the expression.
     */
    private static Properties getCombinedParams(
            Properties global,
            String values
            ) {
        // An empty string returns the global object itself, not a copy, so the plugin then holds
        // the constructor's Properties.
        if (values.length() == 0) {
            return global;
        }
        
        // A clone is overlaid with each option parsed from the string, so an option set in both
        // takes the call's value.
        Properties combined = (Properties)global.clone();

        CxOptions co = new CxOptions(values);
        Iterator optionsIt = co.optionNames();

        String name;
        String value;
        while (optionsIt.hasNext()) {
            name = (String)optionsIt.next();
            value = co.getStringValue(name);
            combined.setProperty(name, value);
        }

        return combined;
    }


    /**
     * Per-atom results must be Double or Integer to fit the double array; other types throw.
     */
    private static double getDoubleResult(Object o) throws ParseException {
        if (o instanceof Double) {
            return ((Double)o).doubleValue();
        } else if (o instanceof Integer) {
            return ((Integer)o).intValue();
        } else {
            throw new ParseException("Invalid plugin result type: " + o.getClass());
        }
    }

    /**
     * Creates a unique id for storing the result of the calculation in a property of the molecule.
     * @param n atom index
     * @param arg a primitive argument
     * @param type result type
     * @param parameters local parameter string
     */
    private String getPID(int n, String arg, String type, String parameters) {
        // E.g. id "p", n 2, no argument, type "t" and empty parameters give "p(2,null,t,)"; absent
        // strings appear as null.
        return id + "(" + n + "," + arg + "," + type + "," + parameters + ")";
    }
}
