/*
 * Replacement for the maker's substructure search, handed on to CDK's SMARTS and substructure
 * matching: match(query) on the context's molecule, or match(target, query); the query is a
 * SMARTS or SMILES string or a Molecule.
 */
package beldetia.sss;

import beldetia.jep.MatchFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.isomorphism.Mappings;
import org.openscience.cdk.isomorphism.Pattern;
import org.openscience.cdk.smarts.SmartsPattern;

import java.util.Stack;

public class Match extends MatchFunction {

    public Match() {
        super(null, CHECK, null);
    }

    public void run(Stack s) throws ParseException {
        Object[] args = new Object[curNumberOfParameters];
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            args[i] = s.pop();
        }
        if (args.length == 0 || args.length > 2) {
            throw new ParseException("Wrong number of arguments: " + args.length);
        }
        Object target = args.length == 2 ? args[0] : callback("mol", null);
        if (!(target instanceof Molecule)) {
            throw new ParseException("No target molecule: " + target);
        }
        Pattern pattern = getPattern(args[args.length - 1]);
        IAtomContainer container = ((Molecule) target).cloneMolecule().getContainer();
        SmartsPattern.prepare(container);
        Mappings hits = pattern.matchAll(container);
        if (type == COUNT) {
            s.push(new Double(hits.countUnique()));
        } else if (type == DISJOINT_COUNT) {
            s.push(new Double(hits.exclusiveAtoms().count()));
        } else {
            s.push(hits.atLeast(1) ? TRUE : FALSE);
        }
    }

    private static Pattern getPattern(Object query) throws ParseException {
        if (query instanceof Molecule) {
            IAtomContainer container = ((Molecule) query).cloneMolecule().getContainer();
            if (!((Molecule) query).isQuery()) {
                SmartsPattern.prepare(container);
            }
            return Pattern.findSubstructure(container);
        }
        if (query instanceof String) {
            try {
                // The target is prepared once in run.
                return SmartsPattern.create((String) query).setPrepare(false);
            } catch (IllegalArgumentException e) {
                throw new ParseException("Invalid query: " + query, e);
            }
        }
        throw new ParseException("Illegal argument: " + query);
    }
}
