package unnamed;

import android.graphics.Paint;

/** Paints a border part: a rect from the origin to the packed offset, in the given colour. */
public final class BorderPainter {
    public static final BorderPainter INSTANCE = new BorderPainter();

    public static void draw(DrawTarget target, long packedOffset, long color) {
        float x = Float.intBitsToFloat((int) (packedOffset >>> 32));
        float y = Float.intBitsToFloat((int) packedOffset);
        Paint paint = new Paint();
        paint.setColor((int) color);
        target.canvas.drawRect(0f, 0f, x, y, paint);
    }
}
