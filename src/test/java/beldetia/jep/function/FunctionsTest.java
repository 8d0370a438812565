/*
 * Evaluates the shipped functions on SMILES or SDF input and compares each result, mostly as the
 * text from EvaluatorUtils. The functions covered are atom properties, atom lists, counts,
 * fragments, structure flags, import and export, SDF properties, elemental analysis, structure
 * checks and fixes, array functions and per-atom evaluation. assertError checks that a bad call
 * raises a ParseException whose message starts as expected.
 */
package beldetia.jep.function;

import beldetia.formats.MolImporter;
import beldetia.jep.CTFactory;
import beldetia.jep.ChemFunction;
import beldetia.jep.ChemJEP;
import beldetia.jep.EvaluatorUtils;
import beldetia.jep.context.MolContext;
import beldetia.nfunk.jep.ParseException;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static beldetia.jep.Eval.evaluate;
import static beldetia.jep.Eval.text;
import static org.junit.jupiter.api.Assertions.*;

class FunctionsTest {

    /**
     * An SDF record with a carbon and an oxygen joined by one bond, carrying the properties ID and
     * VALUE.
     */
    private static final String SDF = "\n  test\n\n  2  1  0  0  0  0  0  0  0  0999 V2000\n"
            + "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "    1.5000    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "  1  2  1  0  0  0  0\nM  END\n> <ID>\nMOL-42\n\n> <VALUE>\n3.5\n\n$$$$\n";

    private static void assertError(String message, String molecule, String expression) {
        ParseException e = assertThrows(ParseException.class, () -> evaluate(molecule, expression));
        assertTrue(e.getMessage().startsWith(message), e.getMessage());
    }

    @Test
    void atomProperties() throws Exception {
        // In C[NH3+], atom 1 is the nitrogen, with charge +1.
        assertEquals("1", text("C[NH3+]", "charge(1)"));
        assertEquals("3", text("CCO", "hcount(0)"));
        assertEquals("3", text("CCO", "hcount()"));
        assertEquals("4", text("CCO", "connections(0)"));
        assertEquals("4;4;2", text("CC=O", "evaluate(\"valence()\")"));
        // In toluene, atoms 1 to 6 are the ring and atom 0, the methyl carbon, is not aromatic.
        assertEquals("1;2;3;4;5;6", text("Cc1ccccc1", "filter(\"arom()\")"));
        assertEquals("7", text("[CH3:7]C", "map(0)"));
        // The |^1:0| annotation puts one radical on atom 0.
        assertEquals("1", text("[CH2]C |^1:0|", "radicalCount()"));
        // The second argument names another atom property, so this gives the hydrogen count of
        // atom 0. An unknown property name is refused.
        assertEquals("3", text("CCO", "charge(0, \"hcount\")"));
        assertError("Atomic property not implemented: mass", "CCO", "charge(0, \"mass\")");
    }

    @Test
    void atomListsArraysAndMembership() throws Exception {
        // The indices 0, 1 and 5 are written 1-based and joined by dashes.
        assertEquals("1-2-6", text("CCO", "atoms(0, 1, 5)"));
        assertEquals("1", text("CCO", "in(2, intArray(1, 2))"));
        assertEquals("0", text("CCO", "in(3, intArray(1, 2))"));
        assertEquals("1", text("CCO", "in(2, [1, 2])"));
        assertEquals("0", text("CCO", "intArray(molAtom(6))"));
        // The per-atom condition keeps only atoms 0 and 2, the atoms listed in the array.
        assertEquals("0;2", text("CCO", "filter(\"in(intArray(0, 2))\")"));
        assertError("Atom index parameter is missing.", "CCO", "in(intArray(1))");
        assertError("Array parameter is missing.", "CCO", "in(1)");
    }

    @Test
    void countsAndCharges() throws Exception {
        assertEquals("8", text("CCO", "bondCount()"));
        assertEquals("0", text("[NH4+].[Cl-]", "formalCharge()"));
        // Without an argument, the charges of the whole molecule add up to 0. Atom 0, the
        // nitrogen, carries +1.
        assertEquals("1", text("[NH4+].[Cl-]", "formalCharge(0)"));
        assertEquals("-1", text("[NH4+].[Cl-]", "formalCharge(importMol(\"[O-]\"))"));
        assertError("No atom with index: 5", "[NH4+].[Cl-]", "formalCharge(5)");
    }

    @Test
    void fragments() throws Exception {
        // As a fragment list, each SMILES ends with a newline, even when there is only one
        // fragment.
        assertEquals("CCO\nO\n", text("CCO.O", "molString(fragments(), \"smiles\")"));
        assertEquals("CCO\n", text("CCO", "molString(fragments(), \"smiles\")"));
        assertError("beldetia.marvin.io.MolExportException: Unknown format: png", "CCO.O",
                "molString(fragments(), \"png\")");
    }

    @Test
    void structureFlags() throws Exception {
        assertEquals("true", text("[13CH4]", "hasIsotope()"));
        assertEquals("false", text("CC", "hasIsotope()"));
        assertEquals("true", text("[CH2]C |^1:0|", "hasRadical()"));
        assertEquals("false", text("CC", "hasRadical()"));
        // A carbon with five neighbours has a valence error. whereIsValenceError reports it at
        // index 0 and gives -1 when there is no error.
        assertEquals("true", text("C(C)(C)(C)(C)C", "hasValenceError()"));
        assertEquals("0", text("C(C)(C)(C)(C)C", "whereIsValenceError()"));
        assertEquals("-1", text("CCO", "whereIsValenceError()"));
        assertEquals("false", text("[NH4+]", "hasValenceError()"));
        assertEquals("true", text("C[Cl-]", "hasValenceError()"));
        assertEquals("false", text("c1ccccc1", "hasAromatizationError()"));
        // A five-membered all-aromatic carbon ring counts as an aromatization error, and benzene
        // does not.
        assertEquals("true", text("c1cccc1", "hasAromatizationError()"));
        assertEquals("true", text("CCO", "isEmpty(importMol(\"\"))"));
        assertEquals("true", text("[#6]", "isQuery()"));
        assertEquals("false", text("CCO", "isQuery()"));
        assertEquals("true", text("*CC", "isMarkush()"));
        assertEquals("false", text("CCO", "isMarkush()"));
        assertError("Illegal argument: 1", "CCO", "hasIsotope(1)");
    }

    @Test
    void importAndExport() throws Exception {
        assertEquals("CCO", text("C", "importMol(\"CCO\")"));
        // Only atoms 0 and 1 are exported, so the counts line of the molfile shows two atoms and
        // one bond.
        String molfile = (String) evaluate("CCO", "molString(\"mol\", intArray(0, 1), 2)");
        assertTrue(molfile.contains("  2  1  0  0  0  0  0  0  0  0999 V2000"), molfile);
        assertTrue(molfile.contains("    1.5000    0.0000    0.0000 C"), molfile);
        // Atoms 0 and 2 are not bonded to each other, so they come out as two separate pieces.
        assertEquals("C.O", text("CCO", "molString(\"smiles\", intArray(0, 2))"));
        assertTrue(new String((byte[]) evaluate("CCO", "molBinFormat(\"sdf\")"), StandardCharsets.UTF_8)
                .endsWith("$$$$\n"));
        assertEquals("8", text("CCO", "atno(molAtom(8))"));
        assertError("Cannot import molecule from string: C(", "CCO", "importMol(\"C(\")");
        assertError("Format parameter is not set.", "CCO", "molString()");
    }

    @Test
    void moleculeProperties() throws Exception {
        assertEquals("MOL-42", evaluate(SDF, "property(\"ID\")"));
        // The text "3.5" takes part in arithmetic as a number, while propertyAsString keeps it as
        // text.
        assertEquals(4.5, evaluate(SDF, "property(\"VALUE\") + 1"));
        assertEquals("3.5", evaluate(SDF, "propertyAsString(\"VALUE\")"));
        assertNull(evaluate(SDF, "property(\"NONE\")"));
        assertError("No property key.", SDF, "property()");
    }

    @Test
    void elementalAnalysis() throws Exception {
        assertEquals("78.11", text("C", "elementalAnalysis(\"C6H6\", \"mass\")"));
        assertEquals("17.03", text("C", "elementalAnalysis(\"[13C]H4\", \"exactMass\")"));
        // The dot-separated parts are added together: C2H6O plus H2O gives C2H8O2. The masses are
        // written with two decimals.
        assertEquals("C2H8O2", text("C", "elementalAnalysis(\"C2H6O.H2O\", \"formula\")"));
        // A formula written in lower case is refused.
        assertError("Formula parameter is not set.", "C", "elementalAnalysis(\"c6h6\", \"mass\")");
        assertError("Invalid function: volume", "C", "elementalAnalysis(\"C6H6\", \"volume\")");
    }

    @Test
    void structureChecksAndFixes() throws Exception {
        // Atoms are reported 1-based: the radical on atom 0 is shown as atom 1. "=No radicals"
        // renames the check in the report, and the isotope check passes, so it is not listed.
        assertEquals("failed, radical: radical on atom(s) 1", text("[CH2]C |^1:0|", "check(\"radical\")"));
        assertEquals("passed", text("CC", "check(\"radical\")"));
        assertEquals("failed, No radicals: radical on atom(s) 1",
                text("[CH2]C |^1:0|", "check(\"isotope,radical=No radicals\")"));
        assertEquals("false", text("[13CH4]", "isValid(\"isotope\")"));
        // Only the listed checks run, so the isotope is not held against the molecule here.
        assertEquals("true", text("[13CH4]", "isValid(\"radical,valence\")"));
        // Each fix removes only what its list names: fixing just the radical keeps the 13C and
        // fills the free valence with a hydrogen.
        assertEquals("CC", text("[13CH2]C |^1:0|", "molString(fix(\"radical,isotope\"), \"smiles\")"));
        assertEquals("[13CH3]C", text("[13CH2]C |^1:0|", "molString(fix(\"radical\"), \"smiles\")"));
    }

    @Test
    void arrayFunctions() throws Exception {
        String ions = "C[NH3+].[Cl-]";
        // The atom charges of C[NH3+].[Cl-] are 0, +1 and -1, which gives sum 0, count 3 and min
        // -1.
        assertEquals("0", text(ions, "sum(evaluate(\"charge()\"))"));
        assertEquals("3", text(ions, "count(evaluate(\"charge()\"))"));
        assertEquals("-1", text(ions, "min(evaluate(\"charge()\"))"));
        assertEquals("7", text(ions, "max(3, [7, 2])"));
        assertEquals("-1;0;1", text(ions, "sortAsc(evaluate(\"charge()\"))"));
        // For the carbon, 0/0 is NaN, which is written as empty text and sorted after the two 1s.
        assertEquals("1;1;", text(ions, "sortDesc(evaluate(\"charge() / charge()\"))"));
        // Nested lists are flattened before adding: 5+3+4=12.
        assertEquals("12", text(ions, "sum([5, [3, 4]])"));
        assertError("Array sort is not implemented for class: java.lang.Double", ions, "sortAsc(1)");
    }

    @Test
    void perAtomEvaluation() throws Exception {
        assertEquals("0;3", text("OCCO", "filter(\"atno() == 8\")"));
        // Atom 0 has the most hydrogens (3), and atom 2 the fewest (1).
        assertEquals("0", text("CCO", "maxAtom(\"hcount()\")"));
        assertEquals("2", text("CCO", "minAtom(\"hcount()\")"));
        assertEquals("3", text("CCO", "maxValue(\"hcount()\")"));
        // With a count of 2, the two smallest values come in ascending order (1;2), and the two
        // largest in descending order (3;2).
        assertEquals("1;2", text("CCO", "minValue(\"hcount()\", 2)"));
        assertEquals("3;2", text("CCO", "maxValue(\"hcount()\", 2)"));
        // Only atoms 1 and 2 are tested, and of these only atom 1 is carbon.
        assertEquals("1", text("CCO", "filter(\"atno() == 6\", intArray(1, 2))"));
        // The condition runs over the given molecule OO, where both atoms are oxygen.
        assertEquals("0;1", text("CCO", "filter(importMol(\"OO\"), \"atno() == 8\")"));
        // Two carbons times 10 plus one oxygen gives 21.
        assertEquals("21", text("CCO", "count(filter(\"atno() == 6\")) * 10 + count(filter(\"atno() == 8\"))"));
        assertError("No filtering condition specified.", "CCO", "filter()");
        ChemJEP jep = CTFactory.createChemJEP(CTFactory.createEvaluator(), "maxValue(\"hcount()\", 2)", MolContext.class);
        MolContext fingerprintOnly = new MolContext();
        // A context holding only a fingerprint gives UNDECIDED, and the same compiled expression
        // then works normally on a real molecule.
        fingerprintOnly.setFingerprint(new int[] {1});
        assertEquals(ChemFunction.UNDECIDED, jep.evaluate(fingerprintOnly));
        assertEquals("3;2", EvaluatorUtils.toString(jep.evaluate(new MolContext(MolImporter.importMol("CCO")))));
    }
}
