/*
 * Builds a table from function names to classes out of two text tables, the shipped resource and
 * the user's functions.txt, and then turns that table into a compiled ChemJEP. The constructor
 * reads both tables once; after that, the definitions map is only read. Each compile call creates
 * a new ChemJEP and a new instance of every defined function, so compiled expressions share no
 * function objects. Before each function is registered, it is linked to that ChemJEP, and to this
 * Evaluator when it compiles nested expressions. newFunction picks the wrapper for a class by
 * testing its type against a fixed order of checks, and the first check that fits wins.
 */
package beldetia.jep;

import beldetia.jep.function.MolConditionFunction;
import beldetia.jep.function.Plugin;
import beldetia.jep.function.Service;
import beldetia.marvin.plugin.CalculatorPlugin;
import beldetia.marvin.services.ServiceDescriptor;
import beldetia.marvin.services.ServiceException;
import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommandI;
import beldetia.util.CxOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Compiles Chemical Terms expressions. The functions come from the shipped function table and
 * from the user's own functions.txt, one definition a line: <code>name</code> or
 * <code>name(key:value,...)</code>, a tab, and a class name.
 */
public class Evaluator {

    /**
     * The same file name is looked up twice: as a resource next to this class, and in the user's
     * configuration folder.
     */
    private static final String FUNCTIONS = "functions.txt";

    /** One line of a function table: the text in the parentheses and the class. */
    private static class Definition {
        /**
         * Holds the raw text between the first '(' and the last ')', or "" when there are no
         * parentheses. It stays raw because a MolCondition receives it unparsed, while other kinds
         * receive it split into Properties.
         */
        private final String params;
        private final Class<?> cls;

        Definition(String params, Class<?> cls) {
            this.params = params;
            this.cls = cls;
        }
    }

    /**
     * Re-putting a name keeps its first position in the LinkedHashMap but takes the new value.
     * Functions are therefore registered in the order in which their names first appeared.
     */
    private final Map<String, Definition> definitions = new LinkedHashMap<String, Definition>();

    /**
     * Reads the shipped function table, then the user's; a name given again replaces the earlier
     * definition.
     */
    public Evaluator() throws ParseException {
        // The shipped table is read first so that a user line with the same name overwrites it.
        // For example, a user line mapping bondCount to FormalCharge makes bondCount() return a
        // charge.
        try {
            read(ConfigurationReader.getResourceAsStream(Evaluator.class, FUNCTIONS));
            read(ConfigurationReader.getUserConfigAsStream(FUNCTIONS));
        } catch (IOException e) {
            // The IOException is wrapped so that the constructor only declares ParseException.
            throw new ParseException(e);
        }
    }

    private void read(InputStream stream) throws IOException, ParseException {
        // A missing resource or user file arrives as null and is simply skipped, so an absent
        // functions.txt is not an error.
        if (stream == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with "##" are skipped. A line with spaces before
                // "##", or with a single '#', is parsed as a definition.
                if (line.trim().equals("") || line.startsWith("##")) {
                    continue;
                }
                // The first tab-separated column is the definition and the second is the class
                // name. Any further columns are ignored.
                String[] data = line.split("\t");
                String def = data[0].trim();
                int open = def.indexOf('(');
                int close = def.lastIndexOf(')');
                // "nothing" has no tab, so data.length is 1 and the line is rejected.
                // "open(type:count" has open=4 and close=-1, so close<open and it is rejected. A
                // plain name has both values at -1 and passes.
                if (data.length < 2 || close < open) {
                    throw new ParseException("Invalid function definition: " + line);
                }
                // For "smallMolecule(maxAtoms:3)", name is "smallMolecule" and params is
                // "maxAtoms:3".
                String name = open == -1 ? def : def.substring(0, open);
                String params = open == -1 ? "" : def.substring(open + 1, close);
                // The class is loaded here, so an unknown class name fails when the Evaluator is
                // built, not when an expression is compiled.
                definitions.put(name, new Definition(params, Class.forName(data[1].trim())));
            }
        } catch (ClassNotFoundException e) {
            throw new ParseException("Class not found: " + e.getMessage(), e);
        } finally {
            // Runs on every exit, including a ParseException thrown halfway through the table.
            // Lines read before the failure stay in the map.
            stream.close();
        }
    }

    /**
     * Compiles the expression for the given context class, with a fresh instance of every
     * defined function.
     */
    public ChemJEP compile(String expression, Class contextClass) throws ParseException {
        // A new ChemJEP per call is why functions are created anew each time; no function state
        // carries from one compiled expression to another.
        ChemJEP jep = new ChemJEP(contextClass);
        for (Map.Entry<String, Definition> entry : definitions.entrySet()) {
            PostfixMathCommandI f = newFunction(entry.getKey(), entry.getValue());
            if (f instanceof ChemFunction) {
                ((ChemFunction) f).setJEP(jep);
            }
            // An EvaluatorFunction gets this Evaluator so that it can compile nested expressions
            // such as evaluate("atno() == 8") with the same function table.
            if (f instanceof EvaluatorFunction) {
                ((EvaluatorFunction) f).setEvaluator(this);
            }
            // addFunction throws ParseException if the ChemJEP already has the name (a new ChemJEP
            // already holds "mol"). Such a definition therefore makes every compile fail.
            jep.addFunction(entry.getKey(), f);
        }
        // The expression is compiled only after every function is registered, so all defined names
        // resolve. An unknown name or a syntax error raises ParseException.
        jep.compile(expression);
        return jep;
    }

    /**
     * The definition text is split by CxOptions into key/value Properties. For example,
     * "type:count" gives type=count. The checks run in a fixed order: match, dissimilarity,
     * calculator plugin, condition, plain function, and then service. A class that fits more than
     * one check gets the first.
     */
    private static PostfixMathCommandI newFunction(String name, Definition def) throws ParseException {
        Properties params = new Properties();
        CxOptions options = new CxOptions(def.params);
        for (Iterator it = options.optionNames(); it.hasNext();) {
            String key = (String) it.next();
            params.setProperty(key, options.getStringValue(key));
        }
        try {
            // The default match type is "check"; getMatchType maps the type text to a
            // MatchFunction constant.
            if (MatchFunction.class.isAssignableFrom(def.cls)) {
                return new MatchFunction(def.cls.getName(), getMatchType(params.getProperty("type", "check")), null);
            }
            // A descriptors value such as "ecfp4" is passed as a one-element array, or as null
            // when the definition names none.
            if (DissimilarityFunction.class.isAssignableFrom(def.cls)) {
                String descriptors = params.getProperty("descriptors");
                return new DissimilarityFunction(def.cls.getName(),
                        descriptors == null ? null : new String[] { descriptors });
            }
            if (CalculatorPlugin.class.isAssignableFrom(def.cls)) {
                Plugin plugin = new Plugin(name, def.cls.getName(), null, params);
                plugin.setCached(true);
                return plugin;
            }
            // A condition gets the unsplit text, such as "maxAtoms:3", and must parse it itself. A
            // ConditionException thrown here is rethrown below as ParseException.
            if (MolCondition.class.isAssignableFrom(def.cls)) {
                MolCondition condition = (MolCondition) def.cls.newInstance();
                condition.setParameters(def.params);
                return new MolConditionFunction(name, condition);
            }
            // Any other function class is created with its no-argument constructor. Only
            // ChemFunction subclasses see the parsed Properties.
            if (PostfixMathCommandI.class.isAssignableFrom(def.cls)) {
                PostfixMathCommandI f = (PostfixMathCommandI) def.cls.newInstance();
                if (f instanceof ChemFunction) {
                    ((ChemFunction) f).setParameters(params);
                }
                return f;
            }
            // A class that is no function becomes a Service only when a method key is given. For
            // example, "heavyAtoms(method:heavyAtoms)" calls a static method of the named class.
            if (params.getProperty("method") != null) {
                return new Service(new ServiceDescriptor(def.cls, params.getProperty("method")));
            }
        } catch (InstantiationException e) {
            throw new ParseException("Cannot create function " + name + ": " + e, e);
        } catch (IllegalAccessException e) {
            throw new ParseException("Cannot create function " + name + ": " + e, e);
        } catch (ConditionException e) {
            throw new ParseException("Cannot create function " + name + ": " + e.getMessage(), e);
        } catch (ServiceException e) {
            throw new ParseException("Cannot create function " + name + ": " + e.getMessage(), e);
        }
        // Reached when no check matched and no method key was given.
        throw new ParseException("Not a function class: " + def.cls.getName());
    }

    /**
     * The comparison is exact and case-sensitive, so "Count" is rejected as an unknown match type.
     */
    private static int getMatchType(String type) throws ParseException {
        if (type.equals("check")) {
            return MatchFunction.CHECK;
        } else if (type.equals("count")) {
            return MatchFunction.COUNT;
        } else if (type.equals("disjointCount")) {
            return MatchFunction.DISJOINT_COUNT;
        } else if (type.equals("first")) {
            return MatchFunction.MATCH_FIRST;
        }
        throw new ParseException("Unknown match type: " + type);
    }
}
