/*
 * Replacement for the maker's growable int array.
 */
package beldetia.common.util;

import java.util.Arrays;

public class IntVector {
    private int[] data = new int[8];
    private int size = 0;

    public void addElement(int value) {
        if (size == data.length) {
            data = Arrays.copyOf(data, 2 * size);
        }
        data[size++] = value;
    }

    public int[] toArray() {
        return Arrays.copyOf(data, size);
    }
}
