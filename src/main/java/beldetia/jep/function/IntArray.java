/*
 * Builds an int[] from any number of arguments. Each MolAtom becomes its index in its parent
 * molecule, and every other value goes through ChemFunction.getInt.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Stack;

public class IntArray extends PostfixMathCommand {
    
    public IntArray() {
        numberOfParameters = -1;
        curNumberOfParameters = -1;
    }
    
    public void run(Stack stack) throws ParseException {
    	
        int[] iarr = new int[curNumberOfParameters];

        // The array is filled from the last slot backwards as values pop, which keeps the written
        // order. For example, (2, 5) gives {2, 5}.
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof beldetia.struc.MolAtom) {
                beldetia.struc.MolAtom a = (beldetia.struc.MolAtom)o;
                iarr[i] = a.getParent().indexOf(a);
            } else
                iarr[i] = ChemFunction.getInt(o);
        }
        
        stack.push(iarr);
    }
}
