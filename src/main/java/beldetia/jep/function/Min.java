/*
 * Pushes the smallest value among its arguments, using MinMax with sign -1.
 */
package beldetia.jep.function;

public class Min extends MinMax {
    public Min() {
        super(-1);
    }
}
