/*
 * Tests whether an atom index or a number occurs in an int array or a Collection, and pushes TRUE
 * or FALSE. Arguments are sorted by their runtime type. The index can come from an integral
 * number, from a MolAtom's position in its parent, or from the "atom" callback.
 */
package beldetia.jep.function;

import beldetia.jep.ChemFunction;
import beldetia.nfunk.jep.ParseException;

import java.util.Collection;
import java.util.Stack;

public class In extends ChemFunction {
    
    public In() {
        super(-1);
    }
    
    public void run(Stack stack) throws ParseException {
        
        int index = -1;
        beldetia.struc.MolAtom a = null;
        int[] iarr = null;
        Collection coll = null;
		Number dval = null;

        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            Object o = stack.pop();
            if (o instanceof int[])
                iarr = (int[])o;
            else if (o instanceof Collection) {
                coll = (Collection)o;
			} else if (o instanceof Number) {
				try {
					// When getInt rejects the number with a ParseException, the value is kept as
					// dval and used for the Collection lookup instead.
					index = getInt(o);
				} catch (ParseException e) {
					dval = ((Number)o);
				}
            } else if (o instanceof beldetia.struc.MolAtom)
                a = (beldetia.struc.MolAtom)o;
            else
                throw new ParseException("Illegal argument: " + o);
        }
        if (iarr == null && coll == null){
            throw new ParseException("Array parameter is missing.");
		}
            
        // A MolAtom argument overrides any numeric index that was also given.
        if (a != null)
            index = a.getParent().indexOf(a);
        
        if (index == -1) {
            Object o = callback("atom", null);
            if (o != null) {
                index = getInt(o);
            }
			// A non-integral value alone is enough when no index can be found.
			if (index == -1 && dval == null)
                throw new ParseException("Atom index parameter is missing.");
        }
		
		// The index is boxed as a Double, so contains matches only equal Double elements. For
		// example, index 3 looks for 3.0, not Integer 3.
		if (coll != null) {
			if (dval == null)
				dval = new Double(index);
			stack.push(coll.contains(dval) ? TRUE : FALSE);
			return;
		}
        
        // This path runs only when coll is null, so iarr is non-null after the earlier check. The
        // scan pushes TRUE on the first match.
        for (int i=0; i < iarr.length; i++) {
            if (index == iarr[i]) {
                stack.push(TRUE);
                return;
            }
        }
        stack.push(FALSE);
    }
    
}
