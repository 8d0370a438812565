package beldetia.jep.function;

/**
 * Sorts an array in descending order.
 */
public class SortDesc extends Sort {

	/**
	 * Creates a descending array sort function.
	 */
	public SortDesc() {
		// Fixes descending order.
		super(false);
	}
}
