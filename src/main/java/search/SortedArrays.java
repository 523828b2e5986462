package search;

import java.util.Arrays;

/** Searches in arrays sorted in ascending order. */
public final class SortedArrays {

    private SortedArrays() {
    }

    /**
     * The last position whose value is below value (or equal to it, when inclusive), or -1 when
     * there is none; 0 instead of -1 when stayInBounds.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive,
            boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index + 1 < array.length && array[index + 1] == value) index++;
            if (!inclusive) {
                while (index >= 0 && array[index] == value) index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * The first position whose value is above value (or equal to it, when inclusive), or
     * array.length when there is none; array.length - 1 instead when stayInBounds.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive,
            boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (index > 0 && array[index - 1] == value) index--;
            if (!inclusive) {
                while (index < array.length && array[index] == value) index++;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
