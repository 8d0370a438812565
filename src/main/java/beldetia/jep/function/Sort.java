/*
 * Sorts the array or list on top of the stack in place, ascending or descending by the constructor
 * flag, and leaves the same object on the stack. double, int and long arrays are sorted ascending
 * and then reversed for descending order. Lists use natural ordering and need mutually comparable
 * elements.
 */
package beldetia.jep.function;

import beldetia.nfunk.jep.ParseException;
import beldetia.nfunk.jep.function.PostfixMathCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Sorts an array.
 */
public class Sort extends PostfixMathCommand {

	/**
	 * Fixed at construction; SortAsc passes true and SortDesc false.
	 */
	private boolean asc = true;

	/**
	 * Creates a new array sort function.
	 */
	public Sort(boolean isAsc) {
		asc = isAsc;
		numberOfParameters = 1;
		curNumberOfParameters = 1;
	}

	/**
	 * Sorts the array or list on the top of the stack in place.
	 */
	@Override
	public void run(Stack stack) throws ParseException {
		// peek rather than pop, so the sorted object stays on the stack as the result.
		Object param = stack.peek();

		if (param instanceof double[]) {
			double a[] = (double[])param;
			Arrays.sort(a);
            if (!asc && a.length > 0) {
                int last = a.length - 1;
                // Swapping a[i] with a[last-i] from the middle outward reverses the array; for
                // length 3, i = 1 swaps a[1] with itself and i = 0 swaps the ends.
                for (int i = last/2; i >= 0; i--) {
                    double x = a[i];
                    a[i] = a[last-i];
                    a[last-i] = x;
                }
                // moves the leading NaN values to the end
                if (last>=0 && !Double.isNaN(a[last])) {
                    while(Double.isNaN(a[0])) {
                        for(int i=0; i<last; i++) {
                            a[i] = a[i+1];
                        }
                        a[last] = Double.NaN;
                    }
                }
            }

		} else if (param instanceof int[]) {
			int a[] = (int[])param;
			Arrays.sort(a);
            if (!asc && a.length > 0) {
                int last = a.length - 1;
                for (int i = last/2; i >= 0; i--) {
                    int x = a[i];
                    a[i] = a[last-i];
                    a[last-i] = x;
                }
            }

		} else if (param instanceof long[]) {
			long a[] = (long[])param;
			Arrays.sort(a);
            if (!asc && a.length > 0) {
                int last = a.length - 1;
                for (int i = last/2; i >= 0; i--) {
                    long x = a[i];
                    a[i] = a[last-i];
                    a[last-i] = x;
                }
            }

		} else if (param instanceof List) {
			List l = (List)param;
			Collections.sort(l);
            if (!asc) {
                Collections.reverse(l);
            }

		} else {
            throw new ParseException("Array sort is not implemented for class: " + param.getClass().getName());
        }
	}


}
