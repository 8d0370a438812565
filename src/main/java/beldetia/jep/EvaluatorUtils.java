package beldetia.jep;

import beldetia.struc.Molecule;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;

public class EvaluatorUtils {
	/**
	 * Creates a textual representation of the given object with the default
	 * number of fraction digits for double values.
	 */
	public static String toString(Object o) {
		// Double values get at most two fraction digits, e.g. 3.14159 prints as 3.14.
		return toString(o, 2);
	}

	/**
	 * Creates a textual representation of the given object. Double values are
	 * represented with the given number of fraction digits. Collections are
	 * represented as a list of items. Molecules are represented in SMILES
	 * or SMARTS format.
	 */
	public static String toString(Object o,int precision) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(precision);
		return toString(o,df);
	}
	
	/**
	 * Dispatch order matters: Collection and Molecule come before the array checks, and Molecule[]
	 * comes before the general Object[] branch, so molecule arrays are newline-separated instead
	 * of semicolon-separated.
	 */
	public static String toString(Object o,DecimalFormat df) {
		if(o==null) {
			return "null";
		}

		if(o instanceof Collection) {
			Iterator it = ((Collection)o).iterator();
			StringBuffer buffer = new StringBuffer();
			buffer.append("{");
			while(it.hasNext()) {
				// Elements are formatted recursively with the same format, so nested collections
				// print as nested braces, e.g. {1.5,{2,3}}.
				buffer.append(toString(it.next(),df));
				if(it.hasNext()) {
					buffer.append(",");
				}				
			}
			buffer.append("}");
			return new String(buffer);
		}

		if(o instanceof Molecule) {
			Molecule m = (Molecule)o;
			// Query molecules print as SMARTS, all others as SMILES.
			return m.isQuery() ? m.toFormat("smarts") : m.toFormat("smiles");
		}

		if(o instanceof Double) {
			double v = ((Double)o).doubleValue();
			if(!Double.isNaN(v)) {
				return df.format(v);
			}
			// NaN prints as an empty string, not as the format's NaN symbol.
			return "";
		}

		if(o instanceof double[]) { // Array of doubles
			StringBuffer s = new StringBuffer();
			double[] a = (double[])o;

			for(int i = 0; i < a.length; i++) {
				if(i>0) {
					s.append(";");
				}
				// A NaN element leaves an empty slot between separators, e.g. {1, NaN, 2} gives
				// "1;;2".
				if(!Double.isNaN(a[i])) {
					s.append(df.format(a[i]));
				}
			}
			return new String(s);
		}

		if(o instanceof int[][]) { // Array of int[] (vector)
			int[][] xx = (int[][])o;
			StringBuffer sb = new StringBuffer();

			for(int i = 0; i<xx.length; i++) {
				int[] x = xx[i];
				sb.append("[");
				for(int j = 0; j<x.length; j++) {
					// An int is never NaN, so this test is always false and every element is
					// appended.
					if(Double.isNaN(x[j])) {
						sb.append("");
					} else {
						sb.append(x[j]);
					}
					if(j<(x.length-1)) {
						sb.append(";");
					}
				}
				// Inner vectors are concatenated with no separator between them, e.g. "[1;2][3]".
				sb.append("]");
			}

			return sb.toString();
		}

		if(o instanceof int[]) { // Array of integers
			StringBuffer s = new StringBuffer();
			int[] a = (int[])o;

			for(int i = 0; i < a.length; i++) {
				if(i>0) {
					s.append(";");
				}
				s.append(a[i]);
			}

			return new String(s);
		}

		if(o instanceof long[]) { // Array of longs
			StringBuffer s = new StringBuffer();
			long[] a = (long[])o;

			for(int i = 0; i < a.length; i++) {
				if(i>0) {
					s.append(";");
				}
				s.append(a[i]);
			}

			return new String(s);
		}

		if(o instanceof Molecule[]) {
			StringBuffer s = new StringBuffer();
			Molecule[] a = (Molecule[])o;

			for(int i = 0; i < a.length; i++) {
				if(i>0) {
					s.append("\n");
				}
				Molecule m = a[i];
				s.append(m.isQuery() ? m.toFormat("smarts") : m.toFormat("smiles"));
			}

			return new String(s);
		}

		if(o instanceof Object[]) {
			StringBuffer s = new StringBuffer();
			Object[] a = (Object[])o;

			for(int i = 0; i < a.length; i++) {
				if(i>0) {
					s.append(";");
				}
				s.append(toString(a[i],df));
			}
			return new String(s);		
		}

		return o.toString();
	}
	
}
