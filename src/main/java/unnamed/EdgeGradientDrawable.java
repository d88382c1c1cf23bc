package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Paints each side's border in its own colour and width (edge colours over the ALL colour). */
public final class EdgeGradientDrawable extends BackgroundLayer {
    public static final Object[] delegatedProperties = {"gradient"};

    /** Holds the background gradient value; setting it redraws. */
    public final class GradientHolder {
        public GradientValue value;

        public void setValue(Object property, Object value) {
            this.value = (GradientValue) value;
            invalidateSelf();
        }
    }

    public final GradientHolder gradientDelegate = new GradientHolder();
    public Integer[] edgeColors;
    public boolean needsRebuild;
    public EdgeWidthSet edgeWidths;
    public StrokeInsets strokeInsets;
    private final Paint edgePaint = new Paint();

    public EdgeGradientDrawable(Context context, EdgeWidthSet edgeWidths, CornerRadii cornerRadii, StrokeInsets strokeInsets) {
        super(context, cornerRadii);
        this.edgeWidths = edgeWidths;
        this.strokeInsets = strokeInsets;
    }

    private int color(BoxEdge edge) {
        Integer c = edgeColors == null ? null : edgeColors[edge.ordinal()];
        if (c == null && edgeColors != null) c = edgeColors[BoxEdge.ALL.ordinal()];
        return c == null ? Color.TRANSPARENT : c;
    }

    @Override
    public void draw(Canvas canvas) {
        needsRebuild = false;
        if (edgeColors == null || edgeWidths == null) return;
        RectF b = new RectF(getBounds());
        float l = edgeWidths.side(0), t = edgeWidths.side(1), r = edgeWidths.side(2), bo = edgeWidths.side(3);
        fill(canvas, color(BoxEdge.LEFT), b.left, b.top, b.left + l, b.bottom);
        fill(canvas, color(BoxEdge.TOP), b.left, b.top, b.right, b.top + t);
        fill(canvas, color(BoxEdge.RIGHT), b.right - r, b.top, b.right, b.bottom);
        fill(canvas, color(BoxEdge.BOTTOM), b.left, b.bottom - bo, b.right, b.bottom);
    }

    private void fill(Canvas canvas, int color, float l, float t, float r, float b) {
        if (color == Color.TRANSPARENT || r <= l || b <= t) return;
        edgePaint.setColor(color);
        canvas.drawRect(l, t, r, b, edgePaint);
    }
}
