/*
 * Takes two string arguments, tells the formula from the function name by matching REGEX_FORMULA,
 * and loads the formula into an ElementalAnalysisCalc. It then calls the public no-argument method
 * of that name through reflection and pushes whatever the method returns. The pattern and the
 * calculator are created on first use and reused by later calls on the same instance.
 */
package beldetia.jep.function;

import beldetia.core.calculations.ElementalAnalysisCalc;
import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementalAnalysis extends ChemFunction {

    /**
     * Matches one or more element parts, each either a symbol of one uppercase letter with an
     * optional lowercase letter, or such a symbol in brackets after a mass number such as [13C],
     * plus an optional count not starting with 0; further parts may follow after dots, so
     * "C6H12O6" and "C2H6O.H2O" match.
     */
    private static final String REGEX_FORMULA = "((((\\[[1-9][0-9]*[A-Z][a-z]\\])|(\\[[1-9][0-9]*[A-Z]\\])|([A-Z][a-z])|([A-Z]))([1-9][0-9]*)*)+)((\\.(((\\[[1-9][0-9]*[A-Z][a-z]\\])|(\\[[1-9][0-9]*[A-Z]\\])|([A-Z][a-z])|([A-Z]))([1-9][0-9]*)*)*)*)";
    private Pattern formulaPattern = null;
    ElementalAnalysisCalc ea = null;

    public ElementalAnalysis() {
        super(-1);
    }

    private void initialize() {
        if (formulaPattern == null) {
            formulaPattern = Pattern.compile(REGEX_FORMULA);
        }
        if (ea == null) {
            ea = new ElementalAnalysisCalc();
        }
    }

    private boolean isValidFormula(String formula) {
        Matcher formulaMatcher = formulaPattern.matcher(formula);
        return formulaMatcher.matches();
    }

    public void run(Stack s) throws ParseException {
        initialize();
        String formula = null;
        String function = null;
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object p = s.pop();
            if (!(p instanceof String)) {
                throw new ParseException("Illegal argument: " + p);
            }

            String ps = (String) p;

            // A string that fails the pattern is taken as the function name, so a name beginning
            // with a lowercase letter can never be mistaken for a formula; when a kind repeats,
            // the earliest argument in call order wins.
            if (isValidFormula(ps)) {
                formula = ps;
            } else {
                function = ps;
            }
        }

        if (formula == null) {
            throw new ParseException("Formula parameter is not set.");
        }
        if (function == null) {
            throw new ParseException("Function parameter is not set.");
        }
        // The calculator is reused, so the new formula replaces the previous call's formula before
        // the method is invoked.
        ea.setMolecule(formula);
        Class<? extends ElementalAnalysisCalc> c = ea.getClass();

        Method m = null;
        try {
            // A null parameter list looks up a public method that takes no arguments, inherited
            // methods included.
            m = c.getMethod(function, (Class<?>[]) null);
        } catch (SecurityException e) {
            throw new ParseException("Security exception.", e);
        } catch (NoSuchMethodException e) {
            throw new ParseException("Invalid function: " + function, e);
        }
        if (m != null) {
            try {
                // Reflection boxes a primitive return value, for example a double result is pushed
                // as a Double.
                s.push(m.invoke(ea, (Object[]) null));
            } catch (IllegalArgumentException e) {
                throw new ParseException("Cannot invoke function: " + function, e);
            } catch (IllegalAccessException e) {
                throw new ParseException("Cannot invoke function: " + function, e);
            } catch (InvocationTargetException e) {
                throw new ParseException("Cannot invoke function: " + function, e);
            }
        }
    }
}
