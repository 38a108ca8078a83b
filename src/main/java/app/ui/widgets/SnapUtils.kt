/*
 * Scrolls a recycler view by the distance still remaining to its snap helper's target view, so a
 * list left between items ends on one. It stops quietly when there is no layout manager, no snap
 * view or no distance.
 */
package app.ui.widgets

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

fun alignToSnap(view: RecyclerView, snapHelper: PagerSnapHelper) {
    scrollToSnapTarget(view, snapHelper)
}

private fun scrollToSnapTarget(recyclerView: RecyclerView, snapHelper: PagerSnapHelper) {
    val layoutManager = recyclerView.layoutManager ?: return
    val snapView = snapHelper.findSnapView(layoutManager) ?: return
    val snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView) ?: return
    // A distance of (0, -40) scrolls by those pixels; an already aligned list is not scrolled.
    if (snapDistance[0] != 0 || snapDistance[1] != 0) {
        recyclerView.scrollBy(snapDistance[0], snapDistance[1])
    }
}
