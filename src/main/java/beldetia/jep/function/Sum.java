/*
 * Pops one value and pushes the sum of its elements as a Double. Primitive arrays, single numbers
 * and collections are accepted, and collections are summed recursively so nested ones add up too.
 */
package beldetia.jep.function;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

/** 
 * Calculates the sum of the elements in an array.
 */
public class Sum extends PostfixMathCommand {

	/**
	 * Creates an array sum function.
	 */
	public Sum() {
		numberOfParameters = 1;
		curNumberOfParameters = 1;
	}

	/**
	 * Pushes the sum on the stack.
	 * <p>
	 * <code>param[0]</code>: array
	 * </p>
	 * @param stack the stack holding the array
	 */
	@Override
	public void run(Stack stack) throws ParseException {
	    double sum = addAll(stack.pop());
        stack.push(new Double(sum));
	}

    private double addAll(Object param) throws ParseException {
        double sum = 0d;
		if (param instanceof double[]) {
			double[] a = (double[])param;
			for (int i=0; i<a.length; i++) {
	            // NaN entries are skipped, so an all-NaN array sums to 0.
	            if (!Double.isNaN(a[i])) {
					sum += a[i];
                }
			}
		} else if (param instanceof int[]) {
			int[] a = (int[])param;
			for (int i=0; i<a.length; i++) {
				// Accumulating in a double avoids int overflow for large sums.
				sum += a[i];
			}
		} else if (param instanceof long[]) {
			long[] a = (long[])param;
			for (int i=0; i<a.length; i++) {
				sum += a[i];
			}
		} else if (param instanceof Number) {
            sum += ((Number)param).doubleValue();
        } else if (param instanceof Collection) {
			Collection coll = (Collection)param;
            Iterator it = coll.iterator();
            while (it.hasNext()) {
                sum += addAll(it.next());
            }
        } else {
            throw new ParseException("Array sum query is not implemented for class: " + param.getClass().getName());
        }
        return sum;
    }
}
