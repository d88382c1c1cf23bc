/*
 * Numeric helpers for media seeking.
 */
package unnamed;

public final class MediaUtil {
    private MediaUtil() {}

    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Index of the last element of the sorted array below value or, when inclusive and value is
     * present, of the first element equal to it; 0 when every element is above.
     */
    public static int floorIndex(long[] array, long value, boolean inclusive) {
        int low = 0;
        int high = array.length - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (inclusive && found + 1 < array.length && array[found + 1] == value) {
            found++;
        }
        return Math.max(found, 0);
    }
}
