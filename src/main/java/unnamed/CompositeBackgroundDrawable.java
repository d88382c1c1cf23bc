/*
 * Combines a view's background layers into one drawable that paints them in a fixed stack: drop
 * shadows, original background, shadow, gradient, inner shadows, border, overlay and outline, with
 * null single layers skipped. Each draw first copies this drawable's bounds and layout direction
 * onto every layer, so the layers need no sizing of their own. The drawable is the callback of
 * each layer, so a layer's invalidation redraws the whole stack. Alpha and colour filter are
 * passed on to every layer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A view background of ordered layers sharing one set of stroke insets and corner radii. */
public final class CompositeBackgroundDrawable extends Drawable implements Drawable.Callback {
    public final Context context;
    public final Drawable originalBackground;
    public final List dropShadows;
    public final BorderDrawable border;
    public final ShadowDrawable shadow;
    public final EdgeGradientDrawable gradient;
    public final Drawable overlay;
    public final List innerShadows;
    public final OutlineDrawable outline;
    public StrokeInsets strokeInsets;
    public CornerRadii cornerRadii;

    public CompositeBackgroundDrawable(Context context, Drawable originalBackground, List dropShadows, BorderDrawable border,
            ShadowDrawable shadow, EdgeGradientDrawable gradient, Drawable overlay, List innerShadows,
            OutlineDrawable outline, StrokeInsets strokeInsets, CornerRadii cornerRadii) {
        this.context = context;
        this.originalBackground = originalBackground;
        this.dropShadows = dropShadows;
        this.border = border;
        this.shadow = shadow;
        this.gradient = gradient;
        this.overlay = overlay;
        this.innerShadows = innerShadows;
        this.outline = outline;
        this.strokeInsets = strokeInsets;
        this.cornerRadii = cornerRadii;
        // Callbacks are set once here, on the layers present at construction.
        for (Drawable d : layers()) d.setCallback(this);
    }

    /** The layers in drawing order. */
    public List<Drawable> layers() {
        List<Drawable> all = new ArrayList<>();
        // Both shadow lists must be non-null and hold only Drawables, since each element is cast.
        for (Object d : dropShadows) all.add((Drawable) d);
        for (Drawable d : new Drawable[]{originalBackground, shadow, gradient}) if (d != null) all.add(d);
        for (Object d : innerShadows) all.add((Drawable) d);
        for (Drawable d : new Drawable[]{border, overlay, outline}) if (d != null) all.add(d);
        return all;
    }

    @Override
    public void draw(Canvas canvas) {
        for (Drawable d : layers()) {
            d.setBounds(getBounds());
            d.setLayoutDirection(getLayoutDirection());
            d.draw(canvas);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    /**
     * Scheduling requests from layers are dropped rather than passed on to this drawable's own
     * callback.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable d : layers()) d.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable d : layers()) d.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
