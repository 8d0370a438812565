/*
 * Folds numbers, numeric arrays and nested Collections from the stack into one extreme value,
 * pushed as a Double. Every value is multiplied by sign, so a running maximum of the scaled values
 * serves both maximum (1) and minimum (-1), and the result is scaled back at the end.
 */
package beldetia.jep.function;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

public class MinMax extends PostfixMathCommand {

    /**
     * Multiplier applied to each value before comparison and to the final result.
     */
    private double sign = 0;
    
    public MinMax(double sign) {
        this.sign = sign;
        numberOfParameters = -1;
        curNumberOfParameters = -1;
    }

    public void run(Stack stack) throws ParseException {   

        // NaN marks "no value yet": !(NaN > x) is true, so the first non-NaN value always replaces
        // it. If no usable value is found, NaN is pushed.
        double res = Double.NaN;
        
        for (int k=0; k < curNumberOfParameters; k++)  {
            Object o = stack.pop();
            res = max(o, res);
        }
        res = res*sign;
        stack.push(new Double(res)); 

    }
    
    private double max(Object o, double res) {
        if (o instanceof Number) {
            // NaN inputs are skipped, and ties replace res with an equal value. For example, with
            // sign -1 and inputs 3 and 7, the scaled values are -3 and -7, res stays -3, and 3 is
            // pushed.
            double x = ((Number)o).doubleValue() * sign;
            if (!Double.isNaN(x) && !(res > x))
                res = x;
        } else if (o instanceof double[]) {
            double[] d = (double[])o;
            for (int i=0; i < d.length; i++) {
                double x = d[i] * sign;
                if (!Double.isNaN(x) && !(res > x))
                    res = x;
            }
        } else if (o instanceof int[]) {
            int[] d = (int[])o;
            for (int i=0; i < d.length; i++) {
                double x = d[i] * sign;
                if (!Double.isNaN(x) && !(res > x))
                    res = x;
            }
        } else if (o instanceof long[]) {
            long[] d = (long[])o;
            for (int i=0; i < d.length; i++) {
                double x = d[i] * sign;
                if (!Double.isNaN(x) && !(res > x))
                    res = x;
            }
        } else if (o instanceof Collection) {
            // Collections are walked recursively, so arrays and Collections nested inside them
            // count too. Objects of any other type are ignored without an error.
            Collection coll = (Collection)o;
            for (Iterator it = coll.iterator(); it.hasNext();) {
                res = max(it.next(), res);
            }
        }
        return res;
    }
}
