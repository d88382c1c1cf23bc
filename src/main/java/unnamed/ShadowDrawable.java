/*
 * A BackgroundLayer that also holds stroke insets; its drawing is a single path fill.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/** Fills the rounded bounds with its paint. */
public final class ShadowDrawable extends BackgroundLayer {
    public StrokeInsets strokeInsets;

    public ShadowDrawable(Context context, CornerRadii cornerRadii, StrokeInsets strokeInsets) {
        super(context, cornerRadii);
        this.strokeInsets = strokeInsets;
    }

    @Override
    public void draw(Canvas canvas) {
        // Turns the integer bounds into a RectF, builds the rounded path with a null second
        // argument, and fills it; strokeInsets is not read here.
        canvas.drawPath(roundRect(new RectF(getBounds()), null), paint);
    }
}
