/*
 * Keeps a view's background as a CompositeBackgroundDrawable and edits its layers. Every helper
 * starts from getOrCreateBackground, which wraps a non-composite background once. Setters write
 * the composite's shared cornerRadii or strokeInsets object, point each existing layer at it, then
 * invalidate. drawClippedBackground reads the same insets and radii at draw time to clip content.
 * Adding a layer installs a new composite, so a composite reference taken earlier stops being the
 * view's background.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Creates and updates the layers of a view's {@link CompositeBackgroundDrawable}.
 * Each layer is created lazily; when one is added, a new composite drawable that
 * carries over all other layers is set as the view's background.
 */
public abstract class ViewBackgroundUtils {
    /**
     * Clips the canvas to the background area inside the stroke insets (rounded when corner
     * radii are set) and runs {@code drawContent} within that clip.
     */
    public static void drawClippedBackground(final View view, Canvas canvas, final VoidAction drawContent) {
        // getDrawingRect gives the visible area in view coordinates, including scroll offsets; the
        // clip shapes below are shifted by its left and top.
        final var drawingRect = new Rect();

        view.getDrawingRect(drawingRect);

        final var drawable = view.getBackground();

        final var bgDrawable = (drawable instanceof CompositeBackgroundDrawable)
                ? (CompositeBackgroundDrawable) drawable : null;
        // Without a composite there are no insets or radii, so the whole drawing rect is the clip.
        if (bgDrawable == null) {
            canvas.clipRect(drawingRect); // clip

            if (drawContent != null) drawContent.invoke();

            return;
        }

        final var contentRect = new RectF();

        final var strokeInset = bgDrawable.strokeInsets;
        RectF strokeRect = null;

        if (strokeInset != null) {
            strokeRect = strokeInset.resolve(view.getContext(), bgDrawable.getLayoutDirection());
        }

        // Each side moves inward by its stroke inset in pixels. Example: bounds 0..100 wide with
        // toPx insets of 4 on left and right give 4..96.
        contentRect.left = bgDrawable.getBounds().left
                + ((strokeRect != null) ? Dimensions.toPx(strokeRect.left ) : 0.0f);

        contentRect.top = bgDrawable.getBounds().top
                + ((strokeRect != null) ? Dimensions.toPx(strokeRect.top ) : 0.0f);

        contentRect.right = bgDrawable.getBounds().right
                - ((strokeRect != null) ? Dimensions.toPx(strokeRect.right) : 0.0f);

        contentRect.bottom = bgDrawable.getBounds().bottom
                - ((strokeRect != null) ? Dimensions.toPx(strokeRect.bottom) : 0.0f);

        final var radii = bgDrawable.cornerRadii;
        // A rounded path is used only when radii exist and at least one is set; otherwise the
        // rectangular branch at the end runs.
        if (radii != null && radii.hasRadius()) {
            // Radii are resolved with the layout direction and the bounds' width and height,
            // converted with Dimensions.toDp.
            final var corners = (bgDrawable.cornerRadii != null)
                    ? bgDrawable.cornerRadii.resolve(bgDrawable.getLayoutDirection(), view.getContext(),
                              Dimensions.toDp(bgDrawable.getBounds().width ()),
                              Dimensions.toDp(bgDrawable.getBounds().height())
                    )
                    : null;

            // Each of the eight values is one corner axis minus the stroke on the adjoining side,
            // floored at 0 by subtractClamped. Example: top-left horizontal 12 px with a 4 px left
            // stroke gives 8; with a 15 px stroke it gives 0.
            var path = new Path();

            // Corner radii minus the adjoining stroke insets.
            path.addRoundRect(contentRect, new float[]{
                    subtractClamped(corners != null ? Dimensions.toPx(corners.topLeft.horizontal) : null, strokeRect != null ? Dimensions.toPx(strokeRect.left  ) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.topLeft.vertical) : null, strokeRect != null ? Dimensions.toPx(strokeRect.top   ) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.topRight.horizontal) : null, strokeRect != null ? Dimensions.toPx(strokeRect.right ) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.topRight.vertical) : null, strokeRect != null ? Dimensions.toPx(strokeRect.top   ) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.bottomRight.horizontal) : null, strokeRect != null ? Dimensions.toPx(strokeRect.right ) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.bottomRight.vertical) : null, strokeRect != null ? Dimensions.toPx(strokeRect.bottom) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.bottomLeft.horizontal) : null, strokeRect != null ? Dimensions.toPx(strokeRect.left  ) : null),
                    subtractClamped(corners != null ? Dimensions.toPx(corners.bottomLeft.vertical) : null, strokeRect != null ? Dimensions.toPx(strokeRect.bottom) : null)
            }, Path.Direction.CW);

            // The path was built in bounds coordinates, so it is shifted to match the scrolled
            // canvas like the rect in the plain case.
            path.offset(drawingRect.left, drawingRect.top);

            // On API 28 and below, with a nonzero size and drawContent, content is drawn into an
            // offscreen layer and masked by the path instead of being clipped with clipPath.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && view.getWidth() > 0 && view.getHeight() > 0 && drawContent != null) {
                // The layer isolates the drawn content, so the masking below affects only what
                // drawContent draws.
                final var saveCount = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(), null);

                canvas.clipRect(0, 0, view.getWidth(), view.getHeight());

                drawContent.invoke();

                final var paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);

                // The outer test allows at most 28, so this branch runs only on API 28 and older
                // levels take the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); // Clear outside the path
                    paint.setColor(Color.TRANSPARENT);

                    // INVERSE_WINDING fills everything outside the path. Drawing a transparent
                    // colour with DST_IN multiplies destination alpha by 0, so pixels outside are
                    // cleared and pixels inside are untouched.
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    canvas.drawPath(path, paint);
                }
                else {
                    // Mask layer: when restored with DST_IN, only the content inside the path stays.
                    var maskPaint = new Paint();
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    int maskSaveCount = canvas.saveLayer(0, 0,
                            view.getWidth(), view.getHeight(), maskPaint
                    );

                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    paint.setXfermode(null);
                    // Only alpha matters under DST_IN, so opaque black keeps the content fully
                    // wherever the path covers.
                    paint.setColor(Color.BLACK);

                    canvas.drawPath(path, paint);
                    // The mask layer must be restored first, so its DST_IN composite lands on the
                    // outer layer before that layer reaches the canvas.
                    canvas.restoreToCount(maskSaveCount);
                }
                // Restoring the outer layer draws the masked content onto the canvas.
                canvas.restoreToCount(saveCount);
            }
            else {
                // Taken above API 28, for a zero-size view, or when there is no drawContent.
                canvas.clipPath(path);

                if (drawContent != null) drawContent.invoke();
            }
        }
        else {
            // Rectangular clip inside the stroke insets, shifted like the path for scrolling.
            contentRect.offset(drawingRect.left, drawingRect.top);

            canvas.clipRect(contentRect);

            if (drawContent != null) drawContent.invoke();
        }
    }

    /**
     * Returns the existing border layer, or creates one sharing the composite's cornerRadii and
     * strokeInsets objects.
     */
    public static BorderDrawable getOrCreateBorderDrawable(final View view) {
        final var bg = getOrCreateBackground(view);

        if (bg.border != null) return bg.border;

        final var d = new BorderDrawable(
            Objects.requireNonNull(view.getContext()),
            bg.cornerRadii, bg.strokeInsets     );

        // The new composite copies every other layer from bg; bg itself keeps a null border and
        // stops being the view's background.
        view.setBackground(
                new CompositeBackgroundDrawable(bg.context, bg.originalBackground, bg.dropShadows, d, bg.shadow,
                        bg.gradient, bg.overlay, bg.innerShadows, bg.outline, bg.strokeInsets, bg.cornerRadii)
        );

        return d;
    }

    /**
     * Same pattern as the border layer, for the shadow slot; the new layer shares the composite's
     * radii and insets.
     */
    public static ShadowDrawable getOrCreateShadowDrawable(final View view) {
        final var bg = getOrCreateBackground(view);

        if (bg.shadow != null) return bg.shadow;

        final var d = new ShadowDrawable(
            Objects.requireNonNull(view.getContext()),
            bg.cornerRadii, bg.strokeInsets     );

        view.setBackground(
                new CompositeBackgroundDrawable(bg.context, bg.originalBackground, bg.dropShadows, bg.border, d,
                        bg.gradient, bg.overlay, bg.innerShadows, bg.outline, bg.strokeInsets, bg.cornerRadii)
        );

        return d;
    }

    public static EdgeGradientDrawable getOrCreateGradientDrawable(final View view) {
        final var bg = getOrCreateBackground(view);

        if (bg.gradient != null) return bg.gradient;

        final var widths = new EdgeWidthSet();
        // All twelve edge widths start as NaN, the value setEdgeWidth writes when it clears an
        // edge's bit in setMask.
        widths.values = new float[]{Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN,
                Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN};

        final var d = new EdgeGradientDrawable(view.getContext(), widths, bg.cornerRadii, bg.strokeInsets);

        view.setBackground(
                new CompositeBackgroundDrawable(bg.context, bg.originalBackground, bg.dropShadows, bg.border, bg.shadow,
                        d, bg.overlay, bg.innerShadows, bg.outline, bg.strokeInsets, bg.cornerRadii)
        );

        return d;
    }

    /**
     * Returns the current composite as is. Otherwise the current background, which may be null, is
     * passed as the original background. The new composite gets empty drop and inner shadow lists
     * and no other layers, and is installed on the view.
     */
    public static CompositeBackgroundDrawable getOrCreateBackground(final View view) {
        final var drawable = view.getBackground();

        if (drawable instanceof CompositeBackgroundDrawable) {
            return (CompositeBackgroundDrawable) drawable;
        }
        else { // wrap the current background
            final var background = new CompositeBackgroundDrawable(
                Objects.requireNonNull(view.getContext()),
                view.getBackground(), EmptyLayers.INSTANCE,
                null, null, null,
                null, EmptyLayers.INSTANCE,
                null, null, null);

            view.setBackground(background);

            return background;
        }
    }

    public static OutlineDrawable getOrCreateOutlineDrawable(final View view) {
        final var bg = getOrCreateBackground(view);

        if (bg.outline != null) return bg.outline;

        // The outline layer receives only cornerRadii, not strokeInsets, so later inset changes
        // are not passed to it.
        final var d = new OutlineDrawable(Objects.requireNonNull(view.getContext()), bg.cornerRadii);

        view.setBackground(
                new CompositeBackgroundDrawable(bg.context, bg.originalBackground, bg.dropShadows, bg.border, bg.shadow,
                        bg.gradient, bg.overlay, bg.innerShadows, d, bg.strokeInsets, bg.cornerRadii)
        );

        return d;
    }

    /**
     * Read-only: returns null when there is no composite or no border layer, and creates nothing.
     */
    public static Integer getBorderColor(final View view) {
        final var drawable = view.getBackground();

        final var bg = (drawable instanceof CompositeBackgroundDrawable)
                ? (CompositeBackgroundDrawable) drawable : null;
        final var border = bg != null ? bg.border : null;

        return (border != null) ? border.color : null;
    }

    /** Returns {@code x - y} (nulls count as 0), clamped at 0. */
    public static float subtractClamped(final Float x, final Float y) {
        // Examples: (10, 3) gives 7, (5, 8) gives 0, and (null, null) gives 0.
        var r = (x != null) ? x : 0.0f;
        r -= (y != null) ? y : 0.0f;
        return (r < 0) ? 0.0f : r;
    }

    /**
     * Fills insetBoundsRef with the view's area inside its stroke insets, or the full 0, 0, width,
     * height without a composite or insets. The int casts truncate. Example: width 100 with toPx
     * left and right insets of 2.5 gives left 2 and right 97.
     */
    public static void getInsetBounds(final StyledView view, final Rect insetBoundsRef) {
        final var bg = (view.getBackground() instanceof CompositeBackgroundDrawable)
                ? (CompositeBackgroundDrawable) view.getBackground() : null;

        final var inset = (bg != null)
                ? bg.strokeInsets : null;

        final var rect = (inset != null)
                ? inset.resolve(view.getContext(), bg.getLayoutDirection()) : null;

        if (rect == null) {
            insetBoundsRef.set(0, 0, view.getWidth(), view.getHeight());
            return;
        }

        insetBoundsRef.set((int) Dimensions.toPx( rect.left  ),
                           (int) Dimensions.toPx( rect.top   ),
                           (int) (view.getWidth () - Dimensions.toPx(rect.right )),
                           (int) (view.getHeight() - Dimensions.toPx(rect.bottom)));
    }

    /**
     * Returns the {@link Bundle} stored under {@code key} in {@code state}; when there is none,
     * the error is reported and {@code null} is returned.
     */
    public static Bundle getRequiredBundle(final String key, final Bundle state) {
        final var bundle = state.getBundle(key);

        if (bundle != null) return bundle;
        else {
            ErrorReporter.report(StringConcat.concat("No valid saved state was found for the key '", key,
                    "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."));

            // Callers get null after the report, not an exception, so they must check for it.
            return null;
        }
    }

    public static void setBorderColor(final View view, final Integer color) {
        // Only a non-transparent color creates the layer; an existing composite is always updated.
        if (color != null && color != Color.TRANSPARENT || view.getBackground() instanceof CompositeBackgroundDrawable) {
            final var layer = getOrCreateBorderDrawable(view);

            // A null colour becomes transparent, so clearing on an existing composite keeps the
            // border layer but makes it transparent. Example: null on a plain background does
            // nothing.
            var nextValue = Color.TRANSPARENT;
            if (color != null) {
                nextValue = color;
            }

            // Invalidates only when the colour actually changes.
            if (layer.color != nextValue) {
                layer.color = nextValue;
                layer.paint.setColor(nextValue);
                layer.invalidateSelf();
            }
        }
    }

    public static void setEdgeColor(final View view, final BoxEdge edge, final Integer color) {
        final var layer = getOrCreateGradientDrawable(view);

        // The colour array is created on first use, sized to BoxEdge's count and indexed by
        // ordinal; a null entry leaves that edge without its own colour.
        final var colorArray = layer.edgeColors != null ? layer.edgeColors : new Integer[BoxEdge.values().length];

        colorArray[edge.ordinal()] = color;
        layer.edgeColors = colorArray;
        // needsRebuild is set before invalidateSelf, so the next draw works from the new colours.
        layer.needsRebuild = true;
        layer.invalidateSelf();
    }

    public static void setBorderProperty(final View view, final CornerProperty property, final LengthValue value) {
        final var bg = getOrCreateBackground(view);

        final var gradient       = bg.gradient;
        final     var shadow     = bg.shadow;

        var cn = bg.cornerRadii;
        // A new CornerRadii starts with all thirteen fields null.
        if (cn == null) { // create when missing
            cn = new CornerRadii();
            cn.topLeft = null;
            cn.top = null;
            cn.topRight = null;
            cn.right = null;
            cn.bottomRight = null;
            cn.bottomLeft = null;
            cn.left = null;
            cn.topStart = null;
            cn.topEnd = null;
            cn.start = null;
            cn.end = null;
            cn.bottomStart = null;
            cn.bottomEnd = null;
        }

        // Stored before the switch, so the write below lands in the object every layer shares.
        bg.cornerRadii = cn; // reassign reference

        // assign to the proper field
        switch (property.ordinal()) {
            // The mapping follows CornerProperty's declaration order. Ordinal 3 writes bottomRight
            // and ordinal 4 writes right, so reordering that enum changes which field is set.
            case 0:
                cn.topLeft = value;
                break;
            case 1:
                cn.top = value;
                break;
            case 2:
                cn.topRight = value;
                break;
            case 3:
                cn.bottomRight = value;
                break;
            case 4:
                cn.right = value;
                break;
            case 5:
                cn.bottomLeft = value;
                break;
            case 6:
                cn.left = value;
                break;
            case 7:
                cn.topStart = value;
                break;
            case 8:
                cn.topEnd = value;
                break;
            case 9:
                cn.bottomEnd = value;
                break;
            case 10:
                cn.bottomStart = value;
                break;
            case 11:
                cn.end = value;
                break;
            case 12:
                cn.start = value;
                break;
            default:
                Unreachable.fail();
                return;
        }

        // An ImageView always gets a border layer; a newly created border already receives cn
        // through bg.cornerRadii.
        if (view instanceof ImageView) {
            getOrCreateBorderDrawable(view);
        }

        // Each existing layer is pointed at the same CornerRadii object and then invalidated.
        final var border = bg.border;
        if (border != null) {
            border.cornerRadii = bg.cornerRadii;
        }
        if (shadow != null) {
            shadow.cornerRadii = bg.cornerRadii;
        }
        if (gradient != null) {
            gradient.cornerRadii = bg.cornerRadii;
        }

        if (border != null) {
            border.invalidateSelf();
        }

        if (shadow != null) {
            shadow.invalidateSelf();
        }

        if (gradient != null) {
            gradient.invalidateSelf();
        }

        // Drop shadow layers are updated only on API 28 and later, and inner shadows only on API
        // 29 and later, the same levels at which setShadows creates them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final var layers = new ArrayList<DropShadowDrawable>();
            for (final Object layer : bg.dropShadows) {
                if (layer instanceof DropShadowDrawable) {
                    layers.add((DropShadowDrawable) layer);
                }
            }

            var i = layers.iterator();

            while (i.hasNext()) {
                i.next().cornerRadii = bg.cornerRadii;
            } // update
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final var layers = new ArrayList<InnerShadowDrawable>();
            for (final Object layer : bg.innerShadows) {
                if (layer instanceof InnerShadowDrawable) {
                    layers.add((InnerShadowDrawable) layer);
                }
            }

            var i = layers.iterator();

            while (i.hasNext()) {
                i.next().cornerRadii = bg.cornerRadii;
            } // update
        }

        final var outline = bg.outline;

        if (outline != null) {
            outline.cornerRadii = bg.cornerRadii;
        }

        // The composite is invalidated last, after every layer has the new radii.
        bg.invalidateSelf();
    }

    public static void setGradient(final View view, final GradientValue gradient) {
        final var gradientDrawable = getOrCreateGradientDrawable(view);

        // Creates the gradient layer if needed and stores the value through its delegate under the
        // first delegated property.
        gradientDrawable.gradientDelegate.setValue(EdgeGradientDrawable.delegatedProperties[0], gradient);
    }

    public static void setEdgeWidth(final View view, final BoxEdge edge, final Float width) {
        final var bg = getOrCreateBackground(view);

        final     var gradient = bg.gradient;
        final var shadow     = bg.shadow;

        final var strokeInset1 = bg.strokeInsets;
        // A missing StrokeInsets is created and stored on bg before any edge is written.
        final var strokeInset  = (strokeInset1 != null) ? strokeInset1 : new StrokeInsets(10);

        bg.strokeInsets = strokeInset; // reassign

        // NaN is used as a sentinel value to remove the stroke inset
        final var arr = strokeInset.values;
        final var idx = edge.ordinal();
        // Stroke insets are indexed by edge ordinal; a null width clears the edge just as NaN
        // does.
        arr[idx] = (width == null || Float.isNaN(width)) ? null : width;

        final var gradientDrawable  = getOrCreateGradientDrawable(view);
        // The gradient's width array uses valueIndex, not the ordinal used for stroke insets.
        final var edgeIndex = edge.valueIndex();
        // A null width becomes NaN, which marks that edge as unset below.
        final var targetValue  = (width != null) ? Dimensions.toPx(width) : Float.NaN;
        final var insets = gradientDrawable.edgeWidths;

        final var fromValue =
                insets != null ? insets.values[edgeIndex] : null;

        // Changes are made only when FloatCompare.equal reports a different value; fromValue is
        // null only when there is no width set.
        if (fromValue == null || !FloatCompare.equal(fromValue, targetValue)) {
            if (insets != null && !FloatCompare.equal(insets.values[edgeIndex], targetValue)) {
                insets.values[edgeIndex] = targetValue;

                // Float.compare returns 0 against NaN only when targetValue is itself NaN,
                // unlike ==, which is always false for NaN.
                if (Float.compare(
                        targetValue, Float.NaN) == 0) {
                    // NaN clears the edge's bit in setMask, and any other value sets it.
                    insets.setMask = ~EdgeWidthSet.EDGE_FLAGS[edgeIndex] & insets.setMask;
                } else {
                    insets.setMask =  EdgeWidthSet.EDGE_FLAGS[edgeIndex] | insets.setMask;
                }

                final var mask = insets.setMask;
                // hasExtendedEdges is true when any of the flags at indices 6, 7, 8 or 9 is
                // set in the mask.
                insets.hasExtendedEdges =
                        (EdgeWidthSet.EDGE_FLAGS[8] & mask) != 0 ||
                        (EdgeWidthSet.EDGE_FLAGS[7] & mask) != 0 ||
                        (EdgeWidthSet.EDGE_FLAGS[6] & mask) != 0 ||
                        (EdgeWidthSet.EDGE_FLAGS[9] & mask) != 0;
            }

            // Only value indices 0 to 5 and 8 mark the gradient for a rebuild; other indices just
            // invalidate it.
            if (edgeIndex == 0 || edgeIndex == 1 || edgeIndex == 2 || edgeIndex == 3 ||
                    edgeIndex == 4 || edgeIndex == 5 || edgeIndex == 8) {
                gradientDrawable.needsRebuild = true;
            }
            gradientDrawable.invalidateSelf();
        }

        final var border  = bg.border;
        // Layers read before the gradient was created keep the same StrokeInsets reference and are
        // invalidated.
        if (border  != null) { border .strokeInsets = bg.strokeInsets; }
        if (shadow  != null) { shadow .strokeInsets = bg.strokeInsets; }
        if (gradient != null) { gradient.strokeInsets = bg.strokeInsets; }

        if (border  != null) { border .invalidateSelf(); }
        if (shadow  != null) { shadow .invalidateSelf(); }
        if (gradient != null) { gradient.invalidateSelf(); }

        if (bg.strokeInsets == null) {
        bg.strokeInsets =  new StrokeInsets(10); }
        final var insetValues = bg.strokeInsets.values;
        insetValues[edge.ordinal()] = (width == null || Float.isNaN(width)) ? null : width;

        // On API 29 and later, every inner shadow layer is pointed at the composite's stroke
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final var shadowLayers = new ArrayList<InnerShadowDrawable>();
            for (final Object layer : bg.innerShadows) {
                if (layer instanceof InnerShadowDrawable) {
                    shadowLayers.add((InnerShadowDrawable) layer);
                }
            }

            final var i = shadowLayers.iterator();

            while (i.hasNext()) {
                i.next().strokeInsets = bg.strokeInsets;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void setShadows(final View view, final List shadows) {
        // Both shadow lists are rebuilt from scratch, so shadows left out of the argument are
        // removed.
        final ArrayList dropShadowLayers = new ArrayList();
        final ArrayList innerShadowLayers = new ArrayList();

        final var bg = getOrCreateBackground(view);

        final var strokeInset = bg.strokeInsets;
        final var corners = bg.cornerRadii;

        for (final ShadowSpec shadow : (List<ShadowSpec>) shadows) {
            final var xOffset = shadow.xOffset;
            final var yOffset = shadow.yOffset;
            // Defaults: black colour, radius 0, spread 0, and a drop shadow rather than an inner
            // one.
            final var color   = shadow.color != null ? shadow.color : Color.BLACK;
            final var radius  = shadow.radius != null ? shadow.radius : 0.0f;
            final var spread  = shadow.spread != null ? shadow.spread : 0.0f;
            final var inner   = shadow.inner != null ? shadow.inner : false;

            // Inner shadows are kept only on API 29 and later, and drop shadows only on API 28 and
            // later. Example: an inner plus a drop shadow on API 28 keeps only the drop shadow.
            if (inner && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final var innerShadow = new InnerShadowDrawable(
                    view.getContext(), color, xOffset, yOffset, radius, spread, strokeInset, corners
                );
                innerShadowLayers.add(innerShadow);
            }
            else
            if (!inner && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Drop shadows get corner radii but no stroke insets.
                dropShadowLayers.add(new DropShadowDrawable(view.getContext(),
                        color, xOffset, yOffset, radius, spread, corners));
            }
        }

        final var base  = getOrCreateBackground(view);
        // The new composite carries over every other layer and replaces only the two shadow lists.
        final var background = new CompositeBackgroundDrawable(base.context, base.originalBackground, dropShadowLayers,
                base.border, base.shadow, base.gradient, base.overlay, innerShadowLayers, base.outline,
                base.strokeInsets, base.cornerRadii
        );

        view.setBackground(background);
    }

    public static void setOverlay(final StyledView view, final Drawable overlay) {
        final var bg = getOrCreateBackground(view);

        // Replaces only the overlay slot; a new composite is installed even when the overlay is
        // unchanged.
        view.setBackground(
                new CompositeBackgroundDrawable(bg.context, bg.originalBackground, bg.dropShadows, bg.border, bg.shadow,
                        bg.gradient, overlay, bg.innerShadows, bg.outline, bg.strokeInsets, bg.cornerRadii)
        );
    }
}
