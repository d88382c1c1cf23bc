/*
 * Renders a plain View's background in Robolectric's native graphics mode and checks pixels and
 * internal state after ViewBackgroundUtils sets border widths, colors, corner radii and shadows.
 * The setters leave a CompositeBackgroundDrawable as the view's background, and the tests read its
 * parts directly: the gradient's edge widths and colors, the stroke insets, and the shared corner
 * radii. draw paints that background into a 140-pixel bitmap offset by 20, leaving a margin where
 * a drop shadow can land.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewBackgroundTest {
    final View view = new View(RuntimeEnvironment.getApplication());

    /**
     * After the translate, the 100x100 bounds cover pixels 20 to 119. Bitmap pixel (x, y) is
     * therefore background point (x-20, y-20), and the outer 20-pixel margin lies outside the
     * bounds.
     */
    Bitmap draw() {
        Bitmap bmp = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.translate(20, 20);
        view.getBackground().setBounds(0, 0, 100, 100);
        view.getBackground().draw(canvas);
        return bmp;
    }

    @Test public void backgroundBorderRadiiShadowOutlineDrawAndClear() {
        view.setBackgroundColor(Color.BLUE);
        ViewBackgroundUtils.setEdgeWidth(view, BoxEdge.ALL, 10f);
        ViewBackgroundUtils.setBorderColor(view, Color.RED);
        ViewBackgroundUtils.setBorderProperty(view, CornerProperty.TOP_LEFT, new LengthValue(30f, DimensionUnit.POINT));
        ShadowSpec spec = new ShadowSpec();
        spec.xOffset = spec.yOffset = 15f;
        spec.color = Color.GREEN;
        ViewBackgroundUtils.setShadows(view, List.of(spec));
        OutlineDrawable outline = ViewBackgroundUtils.getOrCreateOutlineDrawable(view);
        Bitmap bmp = draw();
        // With a 10-wide border: (25,70) is 5 in from the left edge, inside the band. (23,23) is
        // point (3,3) within the 30 top-left radius, where the fill shows. (116,23) is point
        // (96,3) at the unrounded top-right, still in the band. (130,130) is point (110,110), past
        // the bounds but inside the 15-offset shadow.
        assertEquals(Color.BLUE, bmp.getPixel(70, 70));   // fill inside the border
        assertEquals(Color.RED, bmp.getPixel(25, 70));    // left border
        assertEquals(Color.BLUE, bmp.getPixel(23, 23));    // border rounded at top-left
        assertEquals(Color.RED, bmp.getPixel(116, 23));    // square top-right
        assertEquals(Color.GREEN, bmp.getPixel(130, 130)); // drop shadow past the bounds
        // Setting the background's bounds in draw also gave the outline drawable those same
        // bounds.
        assertEquals(new Rect(0, 0, 100, 100), outline.getBounds());
        assertEquals(Integer.valueOf(Color.RED), ViewBackgroundUtils.getBorderColor(view));

        // Clearing the color with null and the shadows with an empty list removes both. The former
        // border pixel then shows the fill, and the shadow pixel becomes fully transparent, 0.
        ViewBackgroundUtils.setBorderColor(view, null);
        ViewBackgroundUtils.setShadows(view, List.of());
        bmp = draw();
        assertEquals(Color.BLUE, bmp.getPixel(25, 70));
        assertEquals(0, bmp.getPixel(130, 130));
    }

    /**
     * An edge width goes to the stroke insets, indexed by BoxEdge ordinal, and to the gradient's
     * EdgeWidthSet, which keeps values, a set mask and an extended-edges flag. LEFT uses slot 0
     * and bit EDGE_FLAGS[0], and a HORIZONTAL width sets hasExtendedEdges. Null clears a slot back
     * to NaN and removes its bit; once both are cleared the mask is 0 and the flag false.
     */
    @Test public void edgeWidthSetsAndClearsInsetsAndMask() {
        ViewBackgroundUtils.setEdgeWidth(view, BoxEdge.LEFT, 4f);
        CompositeBackgroundDrawable bg = (CompositeBackgroundDrawable) view.getBackground();
        assertEquals(4f, bg.strokeInsets.values[BoxEdge.LEFT.ordinal()], 0f);
        EdgeWidthSet widths = bg.gradient.edgeWidths;
        assertEquals(4f, widths.values[0], 0f);
        assertEquals(EdgeWidthSet.EDGE_FLAGS[0], widths.setMask);
        ViewBackgroundUtils.setEdgeWidth(view, BoxEdge.HORIZONTAL, 2f);
        assertTrue(widths.hasExtendedEdges);
        ViewBackgroundUtils.setEdgeWidth(view, BoxEdge.LEFT, null);
        ViewBackgroundUtils.setEdgeWidth(view, BoxEdge.HORIZONTAL, null);
        assertTrue(Float.isNaN(widths.values[0]));
        assertEquals(0, widths.setMask);
        assertFalse(widths.hasExtendedEdges);
    }

    @Test public void edgeColorFillsRoundedRingOnStartSideByDirection() {
        // Android resolves RTL layout direction only when the application declares RTL support, so
        // the flag is set before switching directions.
        view.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        ViewBackgroundUtils.setEdgeWidth(view, BoxEdge.START, 10f);
        ViewBackgroundUtils.setEdgeColor(view, BoxEdge.ALL, Color.RED);
        ViewBackgroundUtils.setBorderProperty(view, CornerProperty.TOP_START, new LengthValue(40f, DimensionUnit.POINT));
        for (int dir : new int[]{View.LAYOUT_DIRECTION_LTR, View.LAYOUT_DIRECTION_RTL}) {
            view.setLayoutDirection(dir);
            Bitmap bmp = draw();
            // s is the start-side column (20 for LTR, 119, the last bounds pixel, for RTL) and d
            // is the step inward. The same offsets therefore probe mirrored pixels: for RTL, s +
            // 12 * d is column 107.
            int s = dir == View.LAYOUT_DIRECTION_LTR ? 20 : 119, d = dir == View.LAYOUT_DIRECTION_LTR ? 1 : -1;
            assertEquals(0, bmp.getPixel(s + 2 * d, 22));           // outside the rounded start corner
            assertEquals(Color.RED, bmp.getPixel(s + 12 * d, 40));  // ring curving round that corner
            assertEquals(Color.RED, bmp.getPixel(s + 5 * d, 70));   // start band
            assertEquals(0, bmp.getPixel(s + 95 * d, 70));          // no end band
        }
    }

    /**
     * StyledView is laid out at 100x100, so the inset bounds start as the whole view. A 4 width on
     * every edge shrinks them by 4 on each side, to (4,4,96,96).
     */
    @Test public void clipAndInsetBoundsFollowStrokeInsets() {
        StyledView sv = new StyledView(RuntimeEnvironment.getApplication());
        sv.layout(0, 0, 100, 100);
        Rect r = new Rect();
        ViewBackgroundUtils.getInsetBounds(sv, r);
        assertEquals(new Rect(0, 0, 100, 100), r);
        ViewBackgroundUtils.setEdgeWidth(sv, BoxEdge.ALL, 4f);
        // The background's bounds are set to match the layout before the insets are read again.
        sv.getBackground().setBounds(0, 0, 100, 100);
        ViewBackgroundUtils.getInsetBounds(sv, r);
        assertEquals(new Rect(4, 4, 96, 96), r);
        Canvas c = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // drawClippedBackground clips the canvas to the inset bounds. The clip's bounding box is
        // expected to stay the same once a 12 top-left radius rounds it.
        ViewBackgroundUtils.drawClippedBackground(sv, c, null);
        assertEquals(new Rect(4, 4, 96, 96), c.getClipBounds());
        ViewBackgroundUtils.setBorderProperty(sv, CornerProperty.TOP_LEFT, new LengthValue(12f, DimensionUnit.POINT));
        c = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ViewBackgroundUtils.drawClippedBackground(sv, c, null);
        assertEquals(new Rect(4, 4, 96, 96), c.getClipBounds());
    }

    /**
     * Setting a corner stores the LengthValue object itself in the composite's cornerRadii. The
     * border layer holds that same CornerRadii instance, so one write reaches both layers.
     */
    @Test public void cornerSwitchWritesChosenFieldSharedByLayers() {
        ViewBackgroundUtils.setBorderColor(view, Color.RED);
        LengthValue v = new LengthValue(12f, DimensionUnit.POINT);
        ViewBackgroundUtils.setBorderProperty(view, CornerProperty.BOTTOM_RIGHT, v);
        CompositeBackgroundDrawable bg = (CompositeBackgroundDrawable) view.getBackground();
        assertSame(v, bg.cornerRadii.bottomRight);
        assertSame(bg.cornerRadii, bg.border.cornerRadii);
    }

    /**
     * A missing key gives null and logs a message under the tag Braid that names the key.
     */
    @Test public void missingBundleIsReported() {
        Bundle state = new Bundle();
        assertNull(ViewBackgroundUtils.getRequiredBundle("pos", state));
        assertTrue(ShadowLog.getLogsForTag("Braid").get(0).msg.contains("key 'pos'"));
    }
}
