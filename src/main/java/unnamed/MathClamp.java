/* Keeps a value within [min, max]. */
package unnamed;

public final class MathClamp {
    private MathClamp() {
    }

    public static long clamp(long value, long min, long max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
