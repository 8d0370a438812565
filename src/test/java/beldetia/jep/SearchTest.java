/*
 * Runs substructure-search expressions on small molecules: single queries, query lists and
 * dissimilarity. It also checks that a bad query raises an error.
 */
package beldetia.jep;

import beldetia.nfunk.jep.ParseException;
import org.junit.jupiter.api.Test;

import static beldetia.jep.Eval.evaluate;
import static beldetia.jep.Eval.text;
import static org.junit.jupiter.api.Assertions.*;

class SearchTest {

    @Test
    void substructureSearch() throws Exception {
        assertSame(ChemFunction.TRUE, evaluate("Oc1ccccc1", "match(\"c1ccccc1\")"));
        assertSame(ChemFunction.FALSE, evaluate("CCO", "match(\"c1ccccc1\")"));
        assertEquals("2", text("OCCO", "matchCount(\"[OH]\")"));
        assertEquals("2", text("CCCC", "disjointMatchCount(\"CC\")"));
        // With a molecule as the first argument, the search runs on that molecule (CCN contains N)
        // instead of the context's CCO.
        assertEquals("1", text("CCO", "match(importMol(\"CCN\"), \"N\")"));
        // The Kekulé and aromatic forms of benzene match each other.
        assertEquals("1", text("C1=CC=CC=C1", "match(importMol(\"c1ccccc1\"))"));
    }

    @Test
    void queryLists() throws Exception {
        assertSame(ChemFunction.TRUE, evaluate("CCO", "match([\"N\", \"O\", \"S\"])"));
        assertSame(ChemFunction.FALSE, evaluate("CCO", "match([\"N\", \"S\"])"));
        // Counts are added over the list: O matches once in CCO and C twice, which gives 3.
        assertEquals("3", text("CCO", "matchCount([\"O\", \"C\"])"));
        // In CCCC, CC fits twice without shared atoms and [CH3] fits twice, while O does not fit:
        // 2+0+2=4.
        assertEquals("4", text("CCCC", "disjointMatchCount([\"CC\", \"O\", \"[CH3]\"])"));
        // The result is the 1-based position of the first query that matches: N misses and O is
        // second, which gives 2. It is 0 when no query matches.
        assertEquals("2", text("CCO", "matchFirst([\"N\", \"O\"])"));
        assertEquals("0", text("CCO", "matchFirst([\"N\", \"S\"])"));
    }

    @Test
    void aQueryThatDoesNotParse() {
        ParseException e = assertThrows(ParseException.class, () -> evaluate("CCO", "match(\"[C\")"));
        assertEquals("Invalid query: [C", e.getMessage());
    }

    @Test
    void dissimilarity() throws Exception {
        // Identical molecules have dissimilarity 0.
        assertEquals(0.0, evaluate("CCO", "dissimilarity(importMol(\"CCO\"))"));
        assertTrue((Double) evaluate("c1ccccc1", "dissimilarity(importMol(\"CCO\"))") > 0.5);
        assertEquals(0.0, evaluate("C", "dissimilarity(importMol(\"CCN\"), importMol(\"CCN\"))"));
        // With two molecules given, the context molecule is not used, so dissimilarity(CCO, CCN)
        // equals the one-argument form evaluated on CCO.
        assertEquals(2 * (Double) evaluate("CCO", "dissimilarity(importMol(\"CCN\"))"), evaluate("CCO",
                "dissimilarity(importMol(\"CCN\")) + dissimilarity(importMol(\"CCO\"), importMol(\"CCN\"))"));
    }
}
