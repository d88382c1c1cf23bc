/*
 * Thirteen corner, side and logical names, listed in ENTRIES in declaration order.
 */
package unnamed;

import java.util.List;

public enum CornerProperty {
    TOP_LEFT, TOP, TOP_RIGHT, BOTTOM_RIGHT, RIGHT, BOTTOM_LEFT, LEFT, TOP_START, TOP_END, BOTTOM_END, BOTTOM_START, END, START;

    public static final List<CornerProperty> ENTRIES = List.of(values());
}
