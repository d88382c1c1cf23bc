/*
 * Draws a view border as a filled ring. The ring is the rounded bounds plus the rounded bounds
 * shrunk by the stroke insets, filled even-odd so that only the band between the two shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

/** Fills the border ring between the bounds and the stroke insets in one colour. */
public final class BorderDrawable extends BackgroundLayer {
    public int color = Color.TRANSPARENT;
    public StrokeInsets strokeInsets;

    public BorderDrawable(Context context, CornerRadii cornerRadii, StrokeInsets strokeInsets) {
        super(context, cornerRadii);
        this.strokeInsets = strokeInsets;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF insets = insetsPx(strokeInsets, context, getLayoutDirection());
        // Nothing is drawn when there are no insets or the colour field is transparent.
        if (insets == null || color == Color.TRANSPARENT) return;
        Path ring = roundRect(new RectF(getBounds()), null);
        // Inner corners use the radii less the insets, so the ring keeps its width around the
        // corners.
        ring.addPath(roundRect(inset(getBounds(), insets), insets));
        ring.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(ring, paint);
    }
}
