package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/** Stroke widths in dp indexed by BoxEdge ordinal; null means unset. */
public final class StrokeInsets {
    public final Float[] values;

    public StrokeInsets(int size) {
        values = new Float[size];
    }

    private float pick(BoxEdge... order) {
        for (BoxEdge e : order) {
            Float v = values[e.ordinal()];
            if (v != null) return v;
        }
        return 0f;
    }

    /** Each side's edges, left, top, right and bottom, the more specific first, for a layout direction. */
    static BoxEdge[][] sides(int layoutDirection) {
        boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        BoxEdge leftLogical = rtl ? BoxEdge.END : BoxEdge.START;
        BoxEdge rightLogical = rtl ? BoxEdge.START : BoxEdge.END;
        return new BoxEdge[][] {
                {leftLogical, BoxEdge.LEFT, BoxEdge.HORIZONTAL, BoxEdge.ALL},
                {BoxEdge.TOP, BoxEdge.VERTICAL, BoxEdge.BLOCK, BoxEdge.ALL},
                {rightLogical, BoxEdge.RIGHT, BoxEdge.HORIZONTAL, BoxEdge.ALL},
                {BoxEdge.BOTTOM, BoxEdge.VERTICAL, BoxEdge.BLOCK, BoxEdge.ALL}};
    }

    /** Resolves the left, top, right and bottom insets in dp for a layout direction. */
    public RectF resolve(Context context, int layoutDirection) {
        BoxEdge[][] sides = sides(layoutDirection);
        return new RectF(pick(sides[0]), pick(sides[1]), pick(sides[2]), pick(sides[3]));
    }
}
