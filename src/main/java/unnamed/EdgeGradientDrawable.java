package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Paints each side's border in its own colour and width, both resolved as StrokeInsets resolves
 * the edges, within the ring that the shared corner radii round.
 */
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

    private int color(BoxEdge... order) {
        for (BoxEdge e : order) if (edgeColors[e.ordinal()] != null) return edgeColors[e.ordinal()];
        return Color.TRANSPARENT;
    }

    @Override
    public void draw(Canvas canvas) {
        needsRebuild = false;
        if (edgeColors == null || edgeWidths == null) return;
        BoxEdge[][] sides = StrokeInsets.sides(getLayoutDirection());
        RectF b = new RectF(getBounds());
        RectF w = new RectF(edgeWidths.side(sides[0]), edgeWidths.side(sides[1]), edgeWidths.side(sides[2]), edgeWidths.side(sides[3]));
        RectF in = inset(getBounds(), w);
        // Each side fills from its outer edge to the inner corners and the inner centre, clipped
        // to the rounded ring, so the sides meet in the corners.
        Path ring = roundRect(b, null);
        ring.addPath(roundRect(in, w));
        ring.setFillType(Path.FillType.EVEN_ODD);
        float cx = in.centerX(), cy = in.centerY();
        canvas.save();
        canvas.clipPath(ring);
        fill(canvas, color(sides[0]), b.left, b.top, in.left, in.top, cx, cy, in.left, in.bottom, b.left, b.bottom);
        fill(canvas, color(sides[1]), b.left, b.top, in.left, in.top, cx, cy, in.right, in.top, b.right, b.top);
        fill(canvas, color(sides[2]), b.right, b.top, in.right, in.top, cx, cy, in.right, in.bottom, b.right, b.bottom);
        fill(canvas, color(sides[3]), b.left, b.bottom, in.left, in.bottom, cx, cy, in.right, in.bottom, b.right, b.bottom);
        canvas.restore();
    }

    private void fill(Canvas canvas, int color, float... xy) {
        if (color == Color.TRANSPARENT) return;
        Path p = new Path();
        p.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) p.lineTo(xy[i], xy[i + 1]);
        edgePaint.setColor(color);
        canvas.drawPath(p, edgePaint);
    }
}
