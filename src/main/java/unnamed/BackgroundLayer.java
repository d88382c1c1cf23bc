/*
 * Base of the drawables that paint one layer of a view background. Subclasses call insetsPx to
 * turn stroke insets from dp into px, inset to shrink the bounds by them, and roundRect to round
 * either rect with radii resolved for the current bounds and layout direction. Alpha and colour
 * filter go to the single shared paint, and opacity is always reported as translucent.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Shared base of the background layers: a paint and rounded-rect paths from the shared radii. */
public abstract class BackgroundLayer extends Drawable {
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public CornerRadii cornerRadii;

    BackgroundLayer(Context context, CornerRadii cornerRadii) {
        this.context = context;
        this.cornerRadii = cornerRadii;
    }

    /** A rounded rect of {@code rect} with the radii less {@code inset} (px, may be null). */
    Path roundRect(RectF rect, RectF inset) {
        // The radii come as eight px values, an x and a y per corner, in top-left, top-right,
        // bottom-right, bottom-left order. With no radii, all eight are zero.
        float[] r = CornerRadii.toPx(cornerRadii, getLayoutDirection(), context, getBounds());
        if (inset != null) {
            // Each corner pairs with the insets of the two sides it meets, so an inner path rounds
            // by the outer radius less the border width.
            float[] sides = {inset.left, inset.top, inset.right, inset.top, inset.right, inset.bottom, inset.left, inset.bottom};
            for (int i = 0; i < 8; i++) r[i] = ViewBackgroundUtils.subtractClamped(r[i], sides[i]);
        }
        Path path = new Path();
        path.addRoundRect(rect, r, Path.Direction.CW);
        return path;
    }

    /** The stroke insets in px, or null. */
    static RectF insetsPx(StrokeInsets insets, Context context, int layoutDirection) {
        if (insets == null) return null;
        RectF dp = insets.resolve(context, layoutDirection);
        return new RectF(Dimensions.toPx(dp.left), Dimensions.toPx(dp.top), Dimensions.toPx(dp.right), Dimensions.toPx(dp.bottom));
    }

    static RectF inset(Rect bounds, RectF by) {
        RectF r = new RectF(bounds);
        if (by != null) {
            r.left += by.left;
            r.top += by.top;
            r.right -= by.right;
            r.bottom -= by.bottom;
        }
        return r;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
