/*
 * Drives the sticky button's visibility from the scroll position of one target view found by id.
 * After each layout of the button it posts a check on that target, and during vertical nested
 * scrolls from the same target it checks again on every scroll step. The check itself lives in
 * updateVisibility. Only vertical nested scrolls with a matching target id are accepted, so the
 * CoordinatorLayout delivers onNestedScroll just for that view.
 */
package com.zallavo.ui.widget

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

class StickyButtonBehavior(private val targetId: Int) : CoordinatorLayout.Behavior<StickyButton>() {

    // Hides the button once the end of the scrolled content is reached
    private fun updateVisibility(child: StickyButton, view: ViewGroup) {
        // Hidden once the first child's height fits within height + scrollY, e.g. content 2000,
        // height 1200, scrollY 800 gives 2000 <= 2000. The target must have a child, or
        // getChildAt(0) is null.
        child.visibility = if (view.getChildAt(0).height <= view.height + view.scrollY) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: StickyButton, layoutDirection: Int): Boolean {
        val scrollView = parent.findViewById<ViewGroup>(targetId)
        // Posted so the check runs after the current layout pass; a target that is not found
        // leaves the visibility unchanged.
        scrollView?.post { updateVisibility(child, scrollView) }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: StickyButton,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Only ViewGroups are checked, because updateVisibility reads the first child's height.
        if (target is ViewGroup) updateVisibility(child, target)
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: StickyButton,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Needs the vertical bit in the axes mask and a matching id; returning false means no
        // onNestedScroll calls reach this behavior for that scroll.
        return (nestedScrollAxes and View.SCROLL_AXIS_VERTICAL) == View.SCROLL_AXIS_VERTICAL &&
                target.id == targetId
    }
}
