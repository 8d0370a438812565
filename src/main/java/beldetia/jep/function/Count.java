/*
 * Pushes, as an Integer, the element count of a double, int or long array or of a Collection, for
 * example the double array that AtomEvaluatorFunction produces.
 */
package beldetia.jep.function;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Collection;
import java.util.Stack;

public class Count extends PostfixMathCommand {

    public Count() {
        // Fixed at exactly one argument; both the declared and the current count are set to 1.
        numberOfParameters = 1;
        curNumberOfParameters = 1;
    }

    public void run(Stack s) throws ParseException {
        Object p = s.pop();
        int length = 0;
        if (p instanceof double[]) {
            length = ((double[]) p).length;
        } else if (p instanceof int[]) {
            length = ((int[]) p).length;
        } else if (p instanceof long[]) {
            length = ((long[]) p).length;
        } else if (p instanceof Collection) {
            length = ((Collection) p).size();
        } else {
            // Any other argument type, including object arrays, is rejected.
            throw new ParseException(
                    "Array length query is not implemented for class: "
                            + p.getClass().getName());
        }
        s.push(new Integer(length));
    }
}
