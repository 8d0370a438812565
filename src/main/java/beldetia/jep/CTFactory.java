package beldetia.jep;

import beldetia.jep.context.MolContext;
import beldetia.nfunk.jep.ParseException;

/**
 *
 * The only factory in Calculator Plugins.<br>
 * Use this class for creating {@link Evaluator} or {@link MolContext} instances.<br>
 */
public class CTFactory {

    /**
     * Creates a new instance of Evaluator.
     * @return an Evaluator instance
     * @throws ParseException
     */
    public static Evaluator createEvaluator() throws ParseException{
        // Any ParseException comes from the Evaluator constructor; this factory adds no handling
        // of its own.
        return new Evaluator();
    }

    /**
     * Creates new MolContext
     * @return a MolContext instance
     */
    public static MolContext createMolContext(){
        return new MolContext();
    }

    /**
     * Compile the expression and return the compiled instance.
     * @param e the Evaluator to use for compiling the expression
     * @param expression the expression string to compile
     * @param contextClass an extension class for the expression, can be null.
     * @return a ChemJEP instance
     * @throws ParseException  if parsing the expression fails
     */
    public static ChemJEP createChemJEP(Evaluator e, String expression, Class contextClass) throws ParseException{
        // Compilation is delegated entirely to the given Evaluator, so e must not be null; a null
        // contextClass means no context functions are registered.
        return e.compile(expression, contextClass);
    }


}
