/*
 * Adds a bottom gap, read from a dimension resource, under the last item of a RecyclerView unless
 * that item is the empty placeholder.
 */
package app.history.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.wallet.R

class LastElementSpacingDecoration(
    private val context: Context
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The check uses state.itemCount for the current layout pass, so views at every other
        // position keep the zero offset RecyclerView starts them with.
        if (position != state.itemCount - 1) return

        // View type 3 is the empty placeholder, which gets no extra bottom offset
        val isEmptyPlaceholder = parent.adapter?.getItemViewType(position) == 3
        if (isEmptyPlaceholder) return

        // getDimensionPixelOffset truncates the dimension to whole pixels.
        outRect.bottom = context.resources.getDimensionPixelOffset(R.dimen.last_history_element_offset)
    }
}
