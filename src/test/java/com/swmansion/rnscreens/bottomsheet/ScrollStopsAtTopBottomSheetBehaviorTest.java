/*
 * Runs under Robolectric to check that ScrollStopsAtTopBottomSheetBehavior records, when a
 * vertical nested scroll starts, whether the content could scroll up. The test also checks that
 * this recorded value, not the content's current state, decides whether a downward pre-scroll
 * moves the sheet. The sheet fills a 400 by 800 coordinator layout, measured and laid out, so the
 * behavior has real bounds.
 */
package com.swmansion.rnscreens.bottomsheet;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.SheetContentView;

@RunWith(RobolectricTestRunner.class)
public class ScrollStopsAtTopBottomSheetBehaviorTest {
    static class Content extends View {
        boolean canScrollUp;

        Content(Context context) {
            super(context);
            setNestedScrollingEnabled(true);
        }

        /**
         * Reports only upward scrollability, the negative direction, and only while canScrollUp is
         * set; the test flips the flag to mimic reaching the top mid-drag.
         */
        @Override public boolean canScrollVertically(int d) { return d < 0 && canScrollUp; }
    }

    @Test public void downwardPreScrollStopsOnceContentReachesTop() {
        Context ctx = RuntimeEnvironment.getApplication();
        CoordinatorLayout cl = new CoordinatorLayout(ctx);
        SheetContentView sheet = new SheetContentView(ctx);
        Content content = new Content(ctx);
        sheet.addView(content);
        ScrollStopsAtTopBottomSheetBehavior behavior = new ScrollStopsAtTopBottomSheetBehavior();
        behavior.setHideable(true);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(-1, -1);
        lp.setBehavior(behavior);
        cl.addView(sheet, lp);
        cl.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        cl.layout(0, 0, 400, 800);

        // A drag begun with the content scrolled: once it reaches its top, the sheet stays.
        content.canScrollUp = true;
        assertTrue(cl.onStartNestedScroll(sheet, content, View.SCROLL_AXIS_VERTICAL, 0));
        assertTrue(behavior.childCanScrollUp);
        // The content is now at its top, but the state recorded at drag start still applies: the
        // -10 pre-scroll consumes nothing, so the sheet stays.
        content.canScrollUp = false;
        int[] consumed = new int[2];
        cl.onNestedPreScroll(content, 0, -10, consumed, 0);
        assertEquals(0, consumed[1]);
        // Ending the nested scroll clears the recorded state before the next drag.
        cl.onStopNestedScroll(content, 0);
        assertFalse(behavior.childCanScrollUp);

        // A drag begun at the top moves the sheet.
        assertTrue(cl.onStartNestedScroll(sheet, content, View.SCROLL_AXIS_VERTICAL, 0));
        assertFalse(behavior.childCanScrollUp);
        // With the drag begun at the top, the behavior consumes the whole -10, so the sheet moves.
        cl.onNestedPreScroll(content, 0, -10, consumed, 0);
        assertEquals(-10, consumed[1]);
    }
}
