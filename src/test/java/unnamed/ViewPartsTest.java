/*
 * Tests drawing and style helpers under Robolectric native graphics. It covers a dispatch function
 * that, by its kind, paints a border or writes background edges, corners and insets, and TextStyle
 * merging. It also covers a few small value types, a time picker label rendering AM/PM into a
 * recording compose host, a content invoker, and an alignment node provider.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPartsTest {
    @Test public void dispatchPaintsBorderAndSetsEdgesAndCorners() {
        Bitmap bmp = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Packs two floats into one long: 30's bits in the high 32 and 20's in the low 32. The
        // pixel checks show this is read as a 30 by 20 area: (29,19) is painted and (31,21) is
        // not.
        long size = ((long) Float.floatToIntBits(30f) << 32) | Float.floatToIntBits(20f);
        DispatchFunction.UPDATE_B.invoke(new DrawTarget(new Canvas(bmp)), new PositionValue(size), new ColorValue(Color.RED));
        assertEquals(Color.RED, bmp.getPixel(29, 19));
        assertEquals(0, bmp.getPixel(31, 21));

        View view = new View(RuntimeEnvironment.getApplication());
        // Kinds 6, 7 and 8 write an edge color, a corner radius and a stroke inset. By the
        // asserts, argument 3 picks TOP for the color, 2 the top-right corner, and 1 LEFT for the
        // inset. The float radius is wrapped in a LengthValue, and null clears it.
        new DispatchFunction(6).invoke(view, 3, Color.GREEN);
        new DispatchFunction(7).invoke(view, 2, 8f);
        new DispatchFunction(8).invoke(view, 1, 5f);
        CompositeBackgroundDrawable bg = (CompositeBackgroundDrawable) view.getBackground();
        assertEquals(Integer.valueOf(Color.GREEN), bg.gradient.edgeColors[BoxEdge.TOP.ordinal()]);
        assertEquals(8f, bg.cornerRadii.topRight.value, 0f);
        assertEquals(5f, bg.strokeInsets.values[BoxEdge.LEFT.ordinal()], 0f);
        new DispatchFunction(7).invoke(view, 2, null);
        assertNull(bg.cornerRadii.topRight);
    }

    /**
     * mergeFrom copies from b only what the receiver has not set. Fresh a takes b's color, spacing
     * 3, line height 20, weight 700 and the shadow object itself. c keeps its own color and
     * spacing 5, and because its line-height unit is already set, b's line height does not come
     * over, leaving 0.
     */
    @Test public void textStyleMergeKeepsSetValuesAndFillsUnset() {
        TextStyle a = new TextStyle(), b = new TextStyle();
        b.letterSpacing = 3;
        b.lineHeightUnit = 1;
        b.lineHeight = 20f;
        b.hasFontWeight = true;
        b.fontWeight = 700;
        b.shadow = new ShadowStyle();
        b.textColorHex = "#112233";
        a.mergeFrom(b);
        assertEquals("#112233", a.textColorHex);
        assertEquals(3, a.letterSpacing);
        assertEquals(20f, a.lineHeight, 0f);
        assertEquals(700, a.fontWeight);
        assertSame(b.shadow, a.shadow);
        TextStyle c = new TextStyle();
        c.letterSpacing = 5;
        c.lineHeightUnit = 2;
        c.textColorHex = "#000000";
        c.mergeFrom(b);
        assertEquals("#000000", c.textColorHex);
        assertEquals(5, c.letterSpacing);
        assertEquals(0f, c.lineHeight, 0f);
    }

    @Test public void optionsDirectionsAndListState() {
        // describe returns the label alone when the context is null, and prefixed with the
        // context's text otherwise.
        TextOption opt = new TextOption("Bold", 1) {};
        assertEquals("Bold", opt.describe(null));
        assertEquals("Font: Bold", opt.describe(new LabelContext("Font: ")));
        assertEquals(List.of(TextDirection.Ltr, TextDirection.Rtl), List.of(TextDirection.values()));

        // ListState compares by its items and its enabled flag, and equal states hash alike.
        ListState x = new ListState(), y = new ListState();
        x.items.add("a");
        y.items.add("a");
        assertEquals(x, y);
        assertEquals(x.hashCode(), y.hashCode());
        y.enabled = true;
        assertNotEquals(x, y);
    }

    @Test public void timePickerLabelShowsAmPmAndSkips() {
        // The host records each text and style the label emits. Hour 9 gives AM at index 0 and PM
        // at index 1, and hour 15 gives PM at index 3. Indexes 0 and 3 get a copy of the style at
        // weight 600, while index 1 gets the given style object unchanged.
        ComposeHostImpl host = new ComposeHostImpl(RuntimeEnvironment.getApplication(), true);
        LabelTextStyle style = new LabelTextStyle(400);
        new TimePickerLabel(new TimePickerState(9), style, 0).invoke(null, host, 0);
        new TimePickerLabel(new TimePickerState(9), style, 1).invoke(null, host, 0);
        new TimePickerLabel(new TimePickerState(15), style, 3).invoke(null, host, 0);
        assertEquals(List.of("AM", "PM", "PM"), host.texts);
        assertEquals(600, host.styles.get(0).fontWeight);
        assertSame(style, host.styles.get(1));
        assertEquals(600, host.styles.get(2).fontWeight);
        // With change flags 0x10 the label skips its group rather than emitting, which the host
        // counts.
        new TimePickerLabel(new TimePickerState(9), style, 2).invoke(null, host, 0x10);
        assertEquals(1, host.skippedGroups);
    }

    @Test public void invokerReplaysContentAndNodeProviderAppliesAlignment() {
        List<Object> calls = new ArrayList<>();
        Function2 content = (s, f) -> calls.add("content " + f);
        Function2 placeholder = (s, f) -> calls.add("placeholder " + f);
        // The callee receives the last argument with its lowest bit set: 6 becomes 7 for content
        // when the flag is true, and 0 becomes 1 for the placeholder when it is false.
        new ParameterizedInvoker(null, content, placeholder, true, null, 0, 0, 0, 0, null, 6).invoke(new ComposeScope(), 0);
        new ParameterizedInvoker(null, content, placeholder, false, null, 0, 0, 0, 0, null, 0).invoke(new ComposeScope(), 0);
        assertEquals(List.of("content 7", "placeholder 1"), calls);

        // createNode makes an AlignmentNode holding the provider's alignment, and updateNode
        // overwrites it with another provider's. Providers compare equal when their alignments'
        // biases are equal.
        NodeProvider p = new NodeProvider(new BiasHorizontalAlignment(-1f));
        AlignmentNode node = (AlignmentNode) p.createNode();
        assertEquals(new BiasHorizontalAlignment(-1f), node.getAlignment());
        new NodeProvider(new BiasHorizontalAlignment(1f)).updateNode(node);
        assertEquals(new BiasHorizontalAlignment(1f), node.getAlignment());
        assertEquals(p, new NodeProvider(new BiasHorizontalAlignment(-1f)));
        assertNotEquals(p, new NodeProvider(new BiasHorizontalAlignment(0f)));
    }
}
