package unnamed;

import android.graphics.Canvas;

/** A canvas to draw border parts on. */
public final class DrawTarget {
    public final Canvas canvas;

    public DrawTarget(Canvas canvas) {
        this.canvas = canvas;
    }
}
