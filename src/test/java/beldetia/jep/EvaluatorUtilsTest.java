/*
 * Checks how EvaluatorUtils turns results into text: numbers, atom-wise arrays, molecules,
 * fragment lists and nested lists, both through evaluated expressions and directly.
 */
package beldetia.jep;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class EvaluatorUtilsTest {

    @Test
    void resultsAsText() throws Exception {
        // By default, numbers are written with two decimals: 1/3 gives "0.33".
        assertEquals("0.33", Eval.text("CCO", "1 / 3"));
        assertEquals("0;1", Eval.text("C[NH3+]", "evaluate(\"charge()\")"));
        assertEquals("[#6]", Eval.text("CCO", "importMol(\"[#6]\")"));
        assertEquals("CCO\nO", Eval.text("CCO.O", "fragments()"));
        // Nested lists are written in braces with commas, while flat arrays use semicolons.
        assertEquals("{1,{2.5,a}}", Eval.text("CCO", "[1, [2.5, \"a\"]]"));
    }

    @Test
    void formattingRules() {
        assertEquals("null", EvaluatorUtils.toString(null));
        // NaN is written as empty text, so the NaN in the array below leaves "1;;2".
        assertEquals("", EvaluatorUtils.toString(Double.NaN));
        assertEquals("3.142", EvaluatorUtils.toString(Math.PI, 3));
        assertEquals("1;;2", EvaluatorUtils.toString(new double[] { 1, Double.NaN, 2 }));
        assertEquals("[1;2][3]", EvaluatorUtils.toString(new int[][] { { 1, 2 }, { 3 } }));
        assertEquals("4;5", EvaluatorUtils.toString(new long[] { 4, 5 }));
        assertEquals("a;1.5", EvaluatorUtils.toString(new Object[] { "a", 1.5 }));
    }
}
