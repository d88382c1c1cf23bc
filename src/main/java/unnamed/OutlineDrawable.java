/*
 * Strokes a rounded outline that stays fully inside the drawable's bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Strokes the rounded outline of the bounds. */
public final class OutlineDrawable extends BackgroundLayer {
    public OutlineDrawable(Context context, CornerRadii cornerRadii) {
        super(context, cornerRadii);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // bounds. For example, width 4 insets 2 per side.
        float half = paint.getStrokeWidth() / 2f;
        r.inset(half, half);
        canvas.drawPath(roundRect(r, null), paint);
    }
}
