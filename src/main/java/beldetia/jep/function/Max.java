/*
 * Pushes the largest value among its arguments, using MinMax with sign 1.
 */
package beldetia.jep.function;

public class Max extends MinMax {
    public Max() {
        super(1);
    }
}
