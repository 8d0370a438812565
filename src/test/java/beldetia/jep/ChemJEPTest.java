/*
 * Checks how a compiled ChemJEP hands back its result: as an Object, a double, a double array, a
 * boolean or a boolean array. It also checks which errors, undecided values and non-numeric
 * results lead to a ParseException or to NaN. Each expression is compiled through CTFactory with a
 * MolContext.
 */
package beldetia.jep;

import beldetia.formats.MolImporter;
import beldetia.jep.context.MolContext;
import beldetia.jep.function.BondCount;
import beldetia.nfunk.jep.ParseException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ChemJEPTest {

    @Test
    void compilesAndEvaluatesInEveryForm() throws Exception {
        Evaluator e = CTFactory.createEvaluator();
        MolContext context = new MolContext(MolImporter.importMol("CCO"));
        ChemJEP jep = CTFactory.createChemJEP(e, "bondCount() + 1", MolContext.class);
        // bondCount() of CCO is 8, so the sum is 9.0 in every numeric form.
        assertEquals(9.0, jep.evaluate(context));
        assertEquals(9.0, jep.evaluate_double(context));
        assertArrayEquals(new double[] { 9 }, jep.evaluate_doubles(context));
        // The right-hand side of the or is true (8 > 7), so the whole expression is true.
        assertTrue(CTFactory.createChemJEP(e, "hasIsotope() || bondCount() > 7", MolContext.class)
                .evaluate_boolean(context));
        // evaluate runs the inner expression once per atom of CCO, and only atom 2, the oxygen,
        // has atomic number 8.
        assertArrayEquals(new boolean[] { false, false, true },
                CTFactory.createChemJEP(e, "evaluate(\"atno() == 8\")", MolContext.class).evaluate_booleans(context));
    }

    @Test
    void syntaxErrorsAndUnknownFunctionsAreParseExceptions() throws Exception {
        Evaluator e = CTFactory.createEvaluator();
        assertThrows(ParseException.class, () -> CTFactory.createChemJEP(e, "bondCount() >", MolContext.class));
        assertThrows(ParseException.class, () -> CTFactory.createChemJEP(e, "noSuchFunction(1)", MolContext.class));
    }

    @Test
    void anErrorRaisedByAFunctionReachesTheCaller() {
        // The function fails only while evaluating, and its error reaches the caller as
        // ParseException.
        ParseException error = assertThrows(ParseException.class, () -> Eval.evaluate("CCO", "count(1)"));
        assertTrue(error.getMessage().startsWith("Array length query is not implemented"), error.getMessage());
    }

    @Test
    void anUndecidedResultIsNoBoolean() throws Exception {
        ChemJEP jep = CTFactory.createChemJEP(CTFactory.createEvaluator(), "charge()", MolContext.class);
        // The context holds a fingerprint but no molecule, so charge() cannot be decided. The
        // undecided value becomes NaN as a double, but it is refused as a boolean.
        MolContext noMolecule = new MolContext();
        noMolecule.setFingerprint(new int[0]);
        assertTrue(ChemJEP.isUndecided(jep.evaluate(noMolecule)));
        assertTrue(Double.isNaN(jep.evaluate_double(noMolecule)));
        assertThrows(ParseException.class, () -> jep.evaluate_boolean(noMolecule));
        assertThrows(ParseException.class, () -> jep.evaluate_booleans(noMolecule));
    }

    @Test
    void resultsThatAreNoNumbers() throws Exception {
        ChemJEP jep = CTFactory.createChemJEP(CTFactory.createEvaluator(), "molString(\"smiles\")", MolContext.class);
        MolContext context = new MolContext(MolImporter.importMol("CCO"));
        // A SMILES string is no number: as a double it gives NaN, and as a double array it is
        // refused.
        assertTrue(Double.isNaN(jep.evaluate_double(context)));
        assertThrows(ParseException.class, () -> jep.evaluate_doubles(context));
    }

    @Test
    void logicalValues() {
        assertEquals(ChemJEP.TRUE, ChemJEP.getLogicalValue(ChemFunction.TRUE));
        assertEquals(ChemJEP.FALSE, ChemJEP.getLogicalValue(ChemFunction.FALSE));
        assertEquals(ChemJEP.UNDECIDED, ChemJEP.getLogicalValue(ChemFunction.UNDECIDED));
        assertEquals(ChemJEP.UNDECIDED, ChemJEP.getLogicalValue(ChemFunction.NAN));
        // Only values above 0.5 count as true: 0.51 is true and 0.5 is false. An Integer is not
        // read as a logical value at all.
        assertEquals(ChemJEP.TRUE, ChemJEP.getLogicalValue(0.51));
        assertEquals(ChemJEP.FALSE, ChemJEP.getLogicalValue(0.5));
        assertEquals(ChemJEP.UNDECIDED, ChemJEP.getLogicalValue(Integer.valueOf(1)));
        // NAN maps to UNDECIDED through getLogicalValue, yet isUndecided does not report it as
        // undecided.
        assertFalse(ChemJEP.isUndecided(ChemFunction.NAN));
    }

    @Test
    void aFunctionNameIsTakenOnce() throws Exception {
        ChemJEP jep = new ChemJEP(MolContext.class);
        // A new ChemJEP already has "mol", so adding a function under that name is refused.
        ParseException e = assertThrows(ParseException.class, () -> jep.addFunction("mol", new BondCount()));
        assertTrue(e.getMessage().contains("already exists"));
    }
}
