package unnamed;

/** Edge widths in px by value index; setMask flags the edges set. */
public final class EdgeWidthSet {
    public static final int[] EDGE_FLAGS = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
    public float[] values;
    public int setMask;
    public boolean hasExtendedEdges;

    /** The width of the first set edge in {@code order}, else 0. */
    float side(BoxEdge... order) {
        for (BoxEdge e : order) if (values != null && !Float.isNaN(values[e.valueIndex()])) return values[e.valueIndex()];
        return 0f;
    }
}
