/*
 * Replacement for the maker's dissimilarity search, handed on to CDK's fingerprints:
 * 1 - Tanimoto of two molecules' fingerprints; with one molecule given, the other is the
 * context's. The descriptor chooses the fingerprint: "path" (the default) or "ecfp4".
 */
package beldetia.sss;

import beldetia.jep.DissimilarityFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.struc.Molecule;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.fingerprint.CircularFingerprinter;
import org.openscience.cdk.fingerprint.Fingerprinter;
import org.openscience.cdk.fingerprint.IFingerprinter;
import org.openscience.cdk.similarity.Tanimoto;

import java.util.Stack;

public class Dissimilarity extends DissimilarityFunction {

    public Dissimilarity() {
        super(null, null);
    }

    public void run(Stack s) throws ParseException {
        if (curNumberOfParameters < 1 || curNumberOfParameters > 2) {
            throw new ParseException("Wrong number of arguments: " + curNumberOfParameters);
        }
        Object second = s.pop();
        Object first = curNumberOfParameters == 2 ? s.pop() : callback("mol", null);
        if (!(first instanceof Molecule) || !(second instanceof Molecule)) {
            throw new ParseException("Two molecules are needed: " + first + ", " + second);
        }
        IFingerprinter fingerprinter = getFingerprinter();
        try {
            s.push(new Double(1 - Tanimoto.calculate(
                    fingerprinter.getBitFingerprint(((Molecule) first).getContainer()),
                    fingerprinter.getBitFingerprint(((Molecule) second).getContainer()))));
        } catch (CDKException e) {
            throw new ParseException("Cannot compute fingerprint: " + e.getMessage(), e);
        }
    }

    private IFingerprinter getFingerprinter() throws ParseException {
        String name = descriptors == null || descriptors.length == 0 ? "path" : descriptors[0];
        if (name.equals("path")) {
            return new Fingerprinter();
        } else if (name.equals("ecfp4")) {
            return new CircularFingerprinter(CircularFingerprinter.CLASS_ECFP4);
        }
        throw new ParseException("Unknown descriptor: " + name);
    }
}
