package beldetia.jep.function;

/**
 * Sorts an array in ascending order.
 */
public class SortAsc extends Sort {

	/**
	 * Creates an array sorting function.
	 */
	public SortAsc() {
		// Fixes ascending order.
		super(true);
	}
}
