/*
 * Builds a hyphen-joined string of one-based atom numbers from any mix of numeric indices and
 * MolAtom arguments; with no arguments it pushes an empty string.
 */
package beldetia.jep.function;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;
import beldetia.struc.MolAtom;

import java.util.Stack;

public class Atoms extends PostfixMathCommand {

    public Atoms() {
        // -1 lets the function accept any number of arguments.
        numberOfParameters = -1;
    }

    public void run(Stack s) throws ParseException {
        StringBuffer buffer = new StringBuffer();
        String separator = "";
        // The last argument is popped first, so each index goes in front: 0, 1, 5 give "1-2-6".
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            int atomIndex = getIndex(s.pop());
            buffer.insert(0, (atomIndex + 1) + separator);
            separator = "-";
        }
        s.push(new String(buffer));

    }

    /**
     * A number is used as a zero-based index, truncated by intValue; a MolAtom is resolved to its
     * position within its own parent molecule.
     */
    private static int getIndex(Object p) throws ParseException {
        if (p instanceof Number) {
            return ((Number) p).intValue();
        } else if (p instanceof MolAtom) {
            MolAtom atom = (MolAtom) p;
            return atom.getParent().indexOf(atom);
        }
        throw new ParseException(
                "Invalid parameter type (should be int or MolAtom): " + p);
    }
}
