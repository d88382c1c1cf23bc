/*
 * Holds optional radius lengths, set by physical corner, side or logical start/end name, and
 * resolves them to the four physical corners. resolve picks, for each corner, the first set value
 * in a fixed order and sizes it against the width horizontally and the height vertically. toPx
 * wraps resolve for drawing: it turns px bounds into dp, resolves, and turns each radius back into
 * px.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** Corner radii by physical, side and logical corner; the most specific set value wins. */
public final class CornerRadii {
    public LengthValue topLeft, top, topRight, right, bottomRight, bottomLeft, left,
            topStart, topEnd, start, end, bottomStart, bottomEnd;

    public static final class Corner {
        public final float horizontal, vertical;

        Corner(LengthValue v, float width, float height) {
            horizontal = v == null ? 0f : v.resolve(width);
            vertical = v == null ? 0f : v.resolve(height);
        }
    }

    public static final class Resolved {
        public Corner topLeft, topRight, bottomRight, bottomLeft;
    }

    public boolean hasRadius() {
        for (LengthValue v : new LengthValue[]{topLeft, top, topRight, right, bottomRight, bottomLeft, left,
                topStart, topEnd, start, end, bottomStart, bottomEnd}) {
            if (v != null) return true;
        }
        return false;
    }

    private static LengthValue first(LengthValue... order) {
        for (LengthValue v : order) if (v != null) return v;
        return null;
    }

    /** Resolves the four physical corners in dp against the given size in dp. */
    public Resolved resolve(int layoutDirection, Context context, float width, float height) {
        boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        Resolved r = new Resolved();
        // The order for each corner is logical corner, physical corner, top side (top corners
        // only), logical side, then physical side. Example: in RTL with topEnd and left set,
        // top-left takes topEnd.
        r.topLeft = new Corner(first(rtl ? topEnd : topStart, topLeft, top, rtl ? end : start, left), width, height);
        r.topRight = new Corner(first(rtl ? topStart : topEnd, topRight, top, rtl ? start : end, right), width, height);
        // Bottom corners have no bottom-side step, because there is no bottom field, and go
        // straight from the corner to the sides.
        r.bottomRight = new Corner(first(rtl ? bottomStart : bottomEnd, bottomRight, rtl ? start : end, right), width, height);
        r.bottomLeft = new Corner(first(rtl ? bottomEnd : bottomStart, bottomLeft, rtl ? end : start, left), width, height);
        return r;
    }

    /** The eight px radii of {@code radii} for bounds, as Path.addRoundRect takes them. */
    static float[] toPx(CornerRadii radii, int layoutDirection, Context context, Rect bounds) {
        // Without radii, all eight values are zero, which gives a square-cornered rect.
        if (radii == null) return new float[8];
        Resolved r = radii.resolve(layoutDirection, context,
                Dimensions.toDp(bounds.width()), Dimensions.toDp(bounds.height()));
        Corner[] cs = {r.topLeft, r.topRight, r.bottomRight, r.bottomLeft};
        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            out[2 * i] = Dimensions.toPx(cs[i].horizontal);
            out[2 * i + 1] = Dimensions.toPx(cs[i].vertical);
        }
        return out;
    }
}
