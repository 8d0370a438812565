/*
 * Evaluates expressions against each context kind, MolContext, AtomContext, SearchContext and
 * ReactionContext, and compiles each one for the context's own class. It checks what the context
 * functions return, and that a cleared or incomplete context answers a callback with a
 * ParseException object instead of throwing it.
 */
package beldetia.jep.context;

import beldetia.formats.MolImporter;
import beldetia.jep.CTFactory;
import beldetia.jep.ChemContext;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ContextTest {

    private static Object evaluate(String expression, ChemContext context) throws Exception {
        return CTFactory.createChemJEP(CTFactory.createEvaluator(), expression, context.getClass())
                .evaluate(context);
    }

    @Test
    void moleculeAndAtom() throws Exception {
        Molecule mol = MolImporter.importMol("CCO");
        assertSame(mol, evaluate("mol()", new MolContext(mol)));
        AtomContext atom = new AtomContext();
        atom.setMolecule(mol);
        // Atom 2 of CCO is the oxygen, so atom() gives its index and atno() gives 8.0.
        atom.setAtom(2);
        assertEquals(2, evaluate("atom()", atom));
        assertEquals(8.0, evaluate("atno()", atom));
        atom.clear();
        assertNull(atom.getMolecule());
        // callback returns the ParseException as its value and does not throw it.
        assertInstanceOf(ParseException.class, atom.callback("atom", null));
        assertInstanceOf(ParseException.class, new MolContext().callback("mol", null));
    }

    @Test
    void searchHits() throws Exception {
        SearchContext search = new SearchContext();
        search.setTarget(MolImporter.importMol("OCC"));
        search.setQuery(MolImporter.importMol("[CH3:1][CH2:2]"));
        // The hit maps query atom 0 to target atom 2 and query atom 1 to target atom 1. hm(2)
        // follows map 2 to query atom 1 and then to target atom 1, while m(1) gives query atom 0.
        search.setHit(new int[] { 2, 1 });
        assertEquals(2, evaluate("h(0)", search));
        assertEquals(1, evaluate("hm(2)", search));
        assertEquals(0, evaluate("m(1)", search));
        assertArrayEquals(new int[] { 2, 1 }, (int[]) evaluate("h()", search));
        // An unknown map number gives back a ParseException as the result value; nothing is
        // thrown.
        assertEquals("Undefined map: 3",
                ((ParseException) evaluate("m(3)", search)).getMessage());
        search.setHit(new int[] { 5, 1 });
        // Target atom 5 does not exist in the three-atom target, so h(0) yields null.
        assertNull(evaluate("h(0)", search));
        search.clear();
        assertInstanceOf(ParseException.class, search.callback("hit", null));
    }

    @Test
    void reactantsAndProductAtoms() throws Exception {
        Molecule product = MolImporter.importMol("CC=O");
        MolAtom[] byMap = { null, product.getAtom(2) };
        ReactionContext reaction = new ReactionContext(true);
        reaction.setReactants(new Molecule[] { MolImporter.importMol("CCO") });
        reaction.setProductAtomsByMap(byMap);
        // This change comes after setProductAtomsByMap and does not show up: patom(1) below still
        // gives the oxygen, with atomic number 8.
        byMap[1] = product.getAtom(0);
        assertEquals(8, evaluate("bondCount(reactant(0))", reaction));
        assertEquals(8.0, evaluate("atno(patom(1))", reaction));
        // Map 0 has no product atom, so patom(0) yields a ParseException as its value.
        assertInstanceOf(ParseException.class, evaluate("patom(0)", reaction));
        reaction.clear();
        assertTrue(reaction.isEmpty());
    }
}
