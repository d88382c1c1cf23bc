package unnamed;

/** Looks edges up by index. */
public final class Edges {
    public static BoxEdge fromIndex(int index) {
        return BoxEdge.ENTRIES.get(index);
    }
}
