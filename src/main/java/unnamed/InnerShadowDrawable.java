/*
 * Draws a shadow inward. The canvas is first clipped to the bounds shrunk by the stroke insets,
 * with rounded corners. The area outside the rounded shadow rectangle is then filled, so paint
 * lands only between that rectangle and the clip edge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/** A shadow cast inward: everything outside the offset, shrunk box, clipped inside the insets. */
public final class InnerShadowDrawable extends DropShadowDrawable {
    public StrokeInsets strokeInsets;

    public InnerShadowDrawable(Context context, int color, float offsetX, float offsetY, float blurRadius, float spread, StrokeInsets strokeInsets, CornerRadii cornerRadii) {
        super(context, color, offsetX, offsetY, blurRadius, -spread, cornerRadii);
        this.strokeInsets = strokeInsets;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF insets = insetsPx(strokeInsets, context, getLayoutDirection());
        // The clip is undone by restoring to this save count, so it does not narrow later drawing
        // on the same canvas.
        int save = canvas.save();
        canvas.clipPath(roundRect(inset(getBounds(), insets), insets));
        Path hole = roundRect(shadowRect(), insets);
        // With an inverse fill type the path paints everything outside its shape, which turns the
        // shadow rectangle into a hole.
        hole.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(hole, paint);
        canvas.restoreToCount(save);
    }
}
