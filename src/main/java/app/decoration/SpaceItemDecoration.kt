/*
 * Gives RecyclerView children a fixed bottom gap, in the units of the spacing value passed in.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    // Adds bottom spacing to every item except the last one.
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemCount = parent.adapter?.itemCount ?: 0
        // With no adapter, itemCount is 0 and the target is -1, so a view with no adapter position
        // (-1) also gets no gap.
        if (parent.getChildAdapterPosition(view) != itemCount - 1) {
            outRect.bottom = spacing
        }
    }
}
