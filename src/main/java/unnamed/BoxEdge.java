package unnamed;

import java.util.List;

/** A box edge; the ordinal indexes stroke insets, valueIndex the gradient's edge widths. */
public enum BoxEdge {
    ALL(8), LEFT(0), RIGHT(2), TOP(1), BOTTOM(3), START(4), END(5), HORIZONTAL(6), VERTICAL(7), BLOCK(9);

    public static final List<BoxEdge> ENTRIES = List.of(values());
    public static final Edges Companion = new Edges();

    private final int valueIndex;

    BoxEdge(int valueIndex) {
        this.valueIndex = valueIndex;
    }

    public int valueIndex() {
        return valueIndex;
    }
}
