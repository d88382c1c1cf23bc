package unnamed;

/** Edge widths in px by value index; setMask flags the edges set. */
public final class EdgeWidthSet {
    public static final int[] EDGE_FLAGS = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
    public float[] values;
    public int setMask;
    public boolean hasExtendedEdges;

    /** Width of a side (value index 0 to 3), else of ALL, else 0. */
    float side(int index) {
        float v = values == null ? Float.NaN : values[index];
        if (Float.isNaN(v) && values != null) v = values[8];
        return Float.isNaN(v) ? 0f : v;
    }
}
