/*
 * Gives each row bottom spacing only, with left, top and right left at zero. For example, with 10
 * items, positions 0 to 7 get offset and positions 8 and 9 get lastElementOffset.
 */
package app.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemOffsetDecoration(
    private val offset: Int,
    private val lastElementOffset: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The last two items get lastElementOffset as their bottom spacing
        if (parent.getChildAdapterPosition(view) < state.itemCount - 2) {
            outRect.set(0, 0, 0, offset)
        } else {
            outRect.set(0, 0, 0, lastElementOffset)
        }
    }
}
