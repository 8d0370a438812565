package beldetia.jep;

import beldetia.formats.MolImporter;
import beldetia.jep.context.MolContext;

/**
 * Evaluates an expression the way a caller does: CTFactory, a MolContext holding the molecule,
 * and EvaluatorUtils for the text.
 */
public final class Eval {

    /**
     * A new Evaluator per call, so the user's table is read as user.home stands at the time of the
     * call.
     */
    public static Object evaluate(String molecule, String expression) throws Exception {
        ChemJEP jep = CTFactory.createChemJEP(CTFactory.createEvaluator(), expression, MolContext.class);
        return jep.evaluate(new MolContext(MolImporter.importMol(molecule)));
    }

    /**
     * Returns the same text the example program prints.
     */
    public static String text(String molecule, String expression) throws Exception {
        return EvaluatorUtils.toString(evaluate(molecule, expression));
    }
}
