/*
 * Writes a user functions.txt into a temporary home, builds one Evaluator from it, and then
 * evaluates expressions that use the user's own condition, a static service method, a replaced
 * shipped name and dissimilarity definitions with descriptors. It also checks that definitions
 * without a class or with a broken line stop the Evaluator from being built.
 */
package beldetia.jep;

import beldetia.formats.MolImporter;
import beldetia.jep.context.MolContext;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

public class UserFunctionsTest {

    /** A caller's condition: at most maxAtoms atoms. */
    public static class SmallMolecule implements MolCondition {
        private int maxAtoms;

        /**
         * Receives the raw text from the parentheses of the definition, such as "maxAtoms:3".
         */
        public void setParameters(String paramline) throws ConditionException {
            if (!paramline.startsWith("maxAtoms:")) {
                throw new ConditionException("no maxAtoms in: " + paramline);
            }
            maxAtoms = Integer.parseInt(paramline.substring("maxAtoms:".length()));
        }

        public boolean check(Molecule m) throws ConditionException {
            // This error is wrapped by the caller into a ParseException whose cause is this
            // exception.
            if (m.isEmpty()) {
                throw new ConditionException("empty molecule");
            }
            return m.getAtomCount() <= maxAtoms;
        }
    }

    /** A caller's service. */
    public static int heavyAtoms(Molecule m) {
        return m.getAtomCount();
    }

    private static Evaluator evaluator;

    @BeforeAll
    static void readUserFunctions(@TempDir Path home) throws Exception {
        Files.createDirectories(home.resolve(".beldetia"));
        // One line replaces the shipped bondCount with FormalCharge. The two dissimilarity lines
        // differ only in their descriptor, and "spectrum" is there to fail when evaluated.
        Files.writeString(home.resolve(".beldetia").resolve("functions.txt"), String.join("\n",
                "## the user's own",
                "smallMolecule(maxAtoms:3)\tbeldetia.jep.UserFunctionsTest$SmallMolecule",
                "heavyAtoms(method:heavyAtoms)\tbeldetia.jep.UserFunctionsTest",
                "bondCount\tbeldetia.jep.function.FormalCharge",
                "broken\tbeldetia.marvin.plugin.CalculatorPlugin",
                "circularDissimilarity(descriptors:ecfp4)\tbeldetia.sss.Dissimilarity",
                "unknownDissimilarity(descriptors:spectrum)\tbeldetia.sss.Dissimilarity"));
        String userHome = System.getProperty("user.home");
        // The user table is read only in the Evaluator's constructor, so user.home needs to point
        // at the temporary home just while it runs. The Evaluator keeps the definitions
        // afterwards.
        System.setProperty("user.home", home.toString());
        try {
            evaluator = CTFactory.createEvaluator();
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    private static Object evaluate(String molecule, String expression) throws Exception {
        return CTFactory.createChemJEP(evaluator, expression, MolContext.class)
                .evaluate(new MolContext(MolImporter.importMol(molecule)));
    }

    @Test
    void aConditionOfTheCaller() throws Exception {
        // CCO has 3 atoms, which is within maxAtoms 3, and CCCO has 4, which is over it.
        assertSame(ChemFunction.TRUE, evaluate("CCO", "smallMolecule()"));
        assertSame(ChemFunction.FALSE, evaluate("CCCO", "smallMolecule()"));
        // Given a molecule, the condition checks "C" (1 atom) instead of the context's CCCO.
        assertSame(ChemFunction.TRUE, evaluate("CCCO", "smallMolecule(importMol(\"C\"))"));
        ParseException failed = assertThrows(ParseException.class, () -> evaluate("", "smallMolecule()"));
        assertInstanceOf(ConditionException.class, failed.getCause());
        // A number is no molecule, so the condition call is refused.
        assertThrows(ParseException.class, () -> evaluate("CCO", "smallMolecule(1)"));
    }

    @Test
    void aServiceOfTheCaller() throws Exception {
        assertEquals(3, evaluate("CCO", "heavyAtoms()"));
        assertEquals(2, evaluate("CCO", "heavyAtoms(importMol(\"CC\"))"));
        // The service takes at most one molecule, so two arguments are a wrong argument count.
        ParseException e = assertThrows(ParseException.class, () -> evaluate("CCO", "heavyAtoms(1, 2)"));
        assertTrue(e.getMessage().startsWith("Wrong number of arguments!"), e.getMessage());
    }

    @Test
    void aUserDefinitionReplacesTheShippedOne() throws Exception {
        // [NH4+] has formal charge 1, which proves that the user's FormalCharge line replaced the
        // shipped bondCount.
        assertEquals(1, evaluate("[NH4+]", "bondCount()"));
    }

    @Test
    void aPluginThatCannotBeCreated() {
        ParseException e = assertThrows(ParseException.class, () -> evaluate("CCO", "broken()"));
        assertTrue(e.getMessage().contains("Cannot create plugin"), e.getMessage());
    }

    @Test
    void theDescriptorOfADefinitionChoosesTheFingerprint() throws Exception {
        // OCC is the same molecule as CCO, so even with the ecfp4 fingerprint the dissimilarity is
        // 0.
        assertEquals(0.0, evaluate("CCO", "circularDissimilarity(importMol(\"OCC\"))"));
        assertTrue((Double) evaluate("CCO", "circularDissimilarity(importMol(\"CCN\"))")
                > (Double) evaluate("CCO", "dissimilarity(importMol(\"CCN\"))"));
        // The unknown descriptor is not noticed when the Evaluator is built, only when the
        // function is first evaluated.
        ParseException e = assertThrows(ParseException.class,
                () -> evaluate("CCO", "unknownDissimilarity(importMol(\"CCO\"))"));
        assertEquals("Unknown descriptor: spectrum", e.getMessage());
    }

    @Test
    void aDefinitionWithoutClass(@TempDir Path home) throws Exception {
        // "nothing" has no tab and "open(type:count" has no closing ')'. Both lines make
        // createEvaluator throw.
        Path file = Files.createDirectories(home.resolve(".beldetia")).resolve("functions.txt");
        Files.writeString(file, "nothing\n");
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            assertThrows(ParseException.class, CTFactory::createEvaluator);
            Files.writeString(file, "open(type:count\tbeldetia.sss.Match\n");
            assertThrows(ParseException.class, CTFactory::createEvaluator);
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
