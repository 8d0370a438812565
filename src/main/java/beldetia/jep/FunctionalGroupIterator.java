/*
 * Reads functional group definitions from a text stream in the constructor, keeping each accepted
 * line as a FunctionalGroup in file order, and then hands them out through an iterator over that
 * list that does not support removal. The stream is closed in a finally block, so it is closed
 * even when reading fails.
 */
package beldetia.jep;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FunctionalGroupIterator implements Iterator<FunctionalGroup> {

	private List<FunctionalGroup> fgdList = new LinkedList<FunctionalGroup>();
	private Iterator<FunctionalGroup> iterator;
	
	public FunctionalGroupIterator(InputStream stream) throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String input;
			while ((input = reader.readLine()) != null) {
				processLine(input);
			}
			iterator = fgdList.iterator();
		}
		finally {
			if (stream != null) stream.close();
		}
	}
	
	/**
	 * Empty lines and lines starting with "##" are skipped. Otherwise the line is split on tabs
	 * and accepted only with at least three columns whose second and third are non-empty.
	 * String.split drops trailing empty columns, so "a\tb\t" yields two columns and is rejected.
	 */
	private void processLine (String line) {
		//comment or empty lines
		if (line.equals("") || line.startsWith("##")) return;
		
		String[] data = line.split("\t");
		//line should contain 3 columns, and 2. and 3. shouldn't be null or empty
		if (data.length >= 3 && data[1] != null && data[1].length() > 0 && data[2] != null && data[2].length() > 0) {
			fgdList.add(new FunctionalGroup(data));
		}
	}
	
	
	
//implementing Iterator
	public boolean hasNext () {
		return iterator.hasNext();
	}
	
	public FunctionalGroup next () {
		return iterator.next();
	}
	
	public void remove () {
		throw new UnsupportedOperationException();
	}	
	
}
