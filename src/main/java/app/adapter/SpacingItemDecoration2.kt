/*
 * Adds spacing pixels on the right of every item except the last, and none at all when the list
 * has one item or none.
 */
package app.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration2(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With at most one item there is nothing to separate.
        if (state.itemCount <= 1) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // Removed items report NO_POSITION (-1), which matches neither branch, so their offsets
        // stay as RecyclerView set them, at zero.
        val itemPosition = parent.getChildAdapterPosition(view)
        // With 4 items, positions 0 to 2 get right spacing and position 3 gets none.
        if (itemPosition >= 0 && itemPosition < state.itemCount - 1) {
            outRect.set(0, 0, spacing, 0)
        } else if (itemPosition == state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        }
    }
}
