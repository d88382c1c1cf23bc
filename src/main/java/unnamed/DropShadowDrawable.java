/*
 * Draws a drop shadow: the bounds moved by the offset and grown by the spread on every side,
 * rounded by the shared radii, and blurred by a mask filter when the blur radius is positive. All
 * four values are in dp and are turned into px at construction or at draw time.
 */
package unnamed;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.RectF;

/** A blurred rounded rect behind the bounds, offset and grown by the spread (dp). */
public class DropShadowDrawable extends BackgroundLayer {
    public final int color;
    public final float offsetX, offsetY, blurRadius, spread;

    public DropShadowDrawable(Context context, int color, float offsetX, float offsetY, float blurRadius, float spread, CornerRadii cornerRadii) {
        super(context, cornerRadii);
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.blurRadius = blurRadius;
        this.spread = spread;
        paint.setColor(color);
        if (blurRadius > 0) paint.setMaskFilter(new BlurMaskFilter(Dimensions.toPx(blurRadius), BlurMaskFilter.Blur.NORMAL));
    }

    RectF shadowRect() {
        RectF r = new RectF(getBounds());
        r.offset(Dimensions.toPx(offsetX), Dimensions.toPx(offsetY));
        // A negative inset grows the rect. Example: spread 2 at density 2 widens each side by 4
        // px.
        r.inset(-Dimensions.toPx(spread), -Dimensions.toPx(spread));
        return r;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(roundRect(shadowRect(), null), paint);
    }
}
