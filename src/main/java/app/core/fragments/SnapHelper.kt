package app.core.fragments

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Determine the current position of the target snap view.
 *
 * @param recyclerView the [RecyclerView] to which the [SnapHelper] is attached.
 * @return the current position of the target snap view.
 */
fun SnapHelper.findSnapPosition(recyclerView: RecyclerView): Int {
    return findSnapPositionInternal(recyclerView)
}

private fun SnapHelper.findSnapPositionInternal(recyclerView: RecyclerView): Int {
    // Without a layout manager there is nothing to snap against.
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    // findSnapView returns null when nothing can be snapped, for example when the list is empty.
    val snapView = this.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}
