/*
 * Keeps a bottom sheet from moving when a touch drag scrolls its inner content back to the top.
 * onStartNestedScroll records whether the content could still scroll up when a touch scroll began.
 * onNestedPreScroll then ignores downward drags once the content reaches its top.
 * onStopNestedScroll clears the flag. A drag that starts with the content already at its top can
 * still move the sheet.
 */
package com.swmansion.rnscreens.bottomsheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.SheetContentView

class ScrollStopsAtTopBottomSheetBehavior : BottomSheetBehavior<SheetContentView>() {
    @JvmField
    var childCanScrollUp = false

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SheetContentView,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // dy below zero is a downward drag. Returning early leaves consumed untouched, so the
        // sheet takes none of the movement.
        if (childCanScrollUp && dy < 0 && !target.canScrollVertically(-1)) {
            return // Content reached the top during this gesture; keep the sheet from moving
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SheetContentView,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        val handled = super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        // Type 0 is a touch scroll. Flings do not change the flag.
        if (handled && type == ViewCompat.TYPE_TOUCH) {
            childCanScrollUp = target.canScrollVertically(-1)
        }
        return handled
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: SheetContentView,
        target: View,
        type: Int,
    ) {
        if (type == ViewCompat.TYPE_TOUCH) {
            childCanScrollUp = false
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }
}
