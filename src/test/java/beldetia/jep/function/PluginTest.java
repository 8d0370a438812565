/*
 * Tests the chemical expression functions that run calculator plugins, by evaluating expression
 * text against molecules read from SMILES. The tests cover four things: molecular results and
 * result-type arguments, per-atom results picked by index arguments, pH and option strings passed
 * to a plugin, and a plugin result kept as a molecule property until the molecule changes.
 */
package beldetia.jep.function;

import beldetia.formats.MolImporter;
import beldetia.jep.CTFactory;
import beldetia.jep.ChemJEP;
import beldetia.jep.Evaluator;
import beldetia.jep.context.MolContext;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.Test;

import static beldetia.jep.Eval.evaluate;
import static beldetia.jep.Eval.text;
import static org.junit.jupiter.api.Assertions.*;

class PluginTest {

    @Test
    void molecularResult() throws Exception {
        assertEquals(-0.076, (Double) evaluate("CCO", "logP()"), 1e-3);
        // Aromatic and Kekulé benzene must give equal values, so the way the ring is written does
        // not change the result.
        assertEquals(evaluate("c1ccccc1", "logP()"), evaluate("C1=CC=CC=C1", "logP()"));
        assertEquals(-0.076, (Double) evaluate("CCO", "logP(\"logP\")"), 1e-3);
        // Leading numeric arguments and a "0" string are accepted and leave the molecular result
        // as in the default call.
        assertEquals(-0.076, (Double) evaluate("CCO", "logP(0, 1, \"0\")"), 1e-3);
        // An unsupported result type is reported as a ParseException that keeps the plugin's own
        // message text.
        ParseException e = assertThrows(ParseException.class, () -> evaluate("CCO", "logP(\"increments\")"));
        assertTrue(e.getMessage().contains("Unknown result type: increments"), e.getMessage());
    }

    @Test
    void perAtomResultsOnAMoleculeOfTwoFragments() throws Exception {
        // With hydrogens implicit, the atoms are C (0), N (1) and Cl (2), split over two
        // fragments.
        String salt = "C[NH3+].[Cl-]";
        // One charge per atom, joined by ";" in atom order: C 0, N +1, Cl -1. The indexes run over
        // both fragments.
        assertEquals("0;1;-1", text(salt, "majorMicrospeciesAccessor()"));
        // A single index gives one Double, not text. Here it is atom 2, the chloride.
        assertEquals(-1.0, evaluate(salt, "majorMicrospeciesAccessor(2)"));
        assertEquals("0;-1", text(salt, "majorMicrospeciesAccessor(0, 2)"));
        assertEquals("1;-1", text(salt, "majorMicrospeciesAccessor(intArray(1, 2))"));
        // A molecule argument is used instead of the context molecule. In [O-]C, atom 0 is O (-1)
        // and atom 1 is C (0).
        assertEquals("-1;0", text(salt, "majorMicrospeciesAccessor(importMol(\"[O-]C\"))"));
    }

    @Test
    void pHAndOptionStrings() throws Exception {
        // A bare number string is read as the pH, and "ph:5" passes the same value as a key:value
        // option.
        assertEquals(7.4, evaluate("CCO", "property(majorMicrospecies(\"7.4\"), \"pH\")"));
        assertEquals(5.0, evaluate("CCO", "property(majorMicrospecies(\"ph:5\"), \"pH\")"));
        // Without a pH argument no "pH" property is set, so property() gives null.
        assertNull(evaluate("CCO", "property(tautomerization(), \"pH\")"));
        // A maximum of 0 gives an empty structure array, which prints as "".
        assertEquals("", text("CCO", "markushEnumeration(0)"));
        assertEquals("", text("CCO", "markushEnumeration(\"max:0\")"));
    }

    @Test
    void resultsAreCachedWhileTheMoleculeIsUnchanged() throws Exception {
        Evaluator e = CTFactory.createEvaluator();
        Molecule mol = MolImporter.importMol("[13CH3]CO");
        MolContext context = new MolContext(mol);
        // This first evaluation stores a Plugin.Data on the molecule under a key made from the
        // function and its default arguments. The next line reads that entry back.
        double logP = CTFactory.createChemJEP(e, "logP()", MolContext.class).evaluate_double(context);
        Plugin.Data data = (Plugin.Data) mol.getPropertyObject("logP(-1,null,null,)");
        assertEquals(logP, data.getResult());
        // The result is overwritten so that the next evaluation shows it reads the stored entry
        // and does not recalculate.
        data.setResult(42.0);
        assertEquals(42.0, CTFactory.createChemJEP(e, "logP()", MolContext.class).evaluate(context));
        // Fixing the isotope changes the molecule, so the stored entry no longer counts and logP
        // is calculated again.
        CTFactory.createChemJEP(e, "fix(\"isotope\")", MolContext.class).evaluate(context);
        assertEquals(logP, CTFactory.createChemJEP(e, "logP()", MolContext.class).evaluate(context));
        ChemJEP predictor = CTFactory.createChemJEP(e, "predictor(\"foo\")", MolContext.class);
        assertThrows(ParseException.class, () -> predictor.evaluate(context));
        // The second evaluation throws as well, so a failed run is not kept as a stored result.
        assertThrows(ParseException.class, () -> predictor.evaluate(context));
        assertThrows(ParseException.class, () -> evaluate("CCO", "predictor()"));
    }
}
