package unnamed;

/** Float equality in which NaN equals NaN. */
public final class FloatCompare {
    public static boolean equal(float a, float b) {
        return Float.compare(a, b) == 0 || a == b;
    }
}
