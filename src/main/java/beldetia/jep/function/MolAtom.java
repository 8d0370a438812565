/*
 * Creates a new beldetia.struc.MolAtom from a Double or Integer argument and pushes it. A Double
 * is truncated by intValue, so 6.7 gives 6. Any other argument type raises a ParseException.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;

import java.util.Stack;

public class MolAtom extends ChemFunction {
    
    public MolAtom() {
    super(1);
    }

    public void run(Stack stack) throws ParseException {

        beldetia.struc.MolAtom a = null;

        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof Double) {
                // atom of query molecule for search
                int n = ((Double)o).intValue();
                // The atom is pushed inside the loop, so each argument leaves its own atom on the
                // stack.
                a = new beldetia.struc.MolAtom(n);
                stack.push(a);
            } else if (o instanceof Integer) {
                // atom of query molecule for search
                int n = ((Integer)o).intValue();
                a = new beldetia.struc.MolAtom(n);
                stack.push(a);
            } else {                
                throw new ParseException("Illegal argument: " + o);
            }
        }
        
    }
}
