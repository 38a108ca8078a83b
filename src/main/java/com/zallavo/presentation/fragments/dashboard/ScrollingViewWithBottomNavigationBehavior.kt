/*
 * A CoordinatorLayout behavior for a scrolling view that keeps the app-bar scrolling behavior and
 * also tracks a BottomAppBar. Declaring the bar a dependency makes onDependentViewChanged run when
 * the bar changes, and the child's bottom margin is then set to the bar's height.
 */
package com.zallavo.presentation.fragments.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar

class ScrollingViewWithBottomNavigationBehavior(
    context: Context,
    attrs: AttributeSet,
) : AppBarLayout.ScrollingViewBehavior(
    context,
    attrs,
) {

    /**
     * The last height applied as the margin. Because it starts at 0, a bar with a nonzero height
     * triggers the first update, while a bar of height 0 causes none.
     */
    private var bottomAppBarHeight = 0

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return super.layoutDependsOn(parent, child, dependency) || dependency is BottomAppBar
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        var modified = super.onDependentViewChanged(parent, child, dependency)

        if (dependency is BottomAppBar && dependency.height != bottomAppBarHeight) {
            bottomAppBarHeight = dependency.height
            // Keeps the scrolling content above the bottom app bar.
            (child.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin = bottomAppBarHeight
            child.requestLayout()
            modified = true
        }

        return modified
    }
}
