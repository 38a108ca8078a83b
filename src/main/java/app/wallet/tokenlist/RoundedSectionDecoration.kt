/*
 * Paints a rounded light background behind each section of the token list. A section runs from a
 * header row down to the row before the next header. For each visible child, onDraw picks a shape
 * from the adapter's view type: headers get rounded top corners, the last row of a section gets
 * rounded bottom corners, and other rows get a plain rectangle. getItemOffsets adds a gap above
 * every header except the first. Headers are found by view type 0, as assigned by
 * TokenListAdapter.
 */
package app.wallet.tokenlist

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.wallet.R

class RoundedSectionDecoration(
    density: Float,
    private val context: Context,
) : RecyclerView.ItemDecoration() {

    /**
     * Corner radius of 16 dp in pixels; at density 2.0 it is 32 px, which is also the gap left
     * above headers.
     */
    private val radius = density * 16f

    /**
     * Path.addRoundRect reads eight values as x/y radius pairs for top-left, top-right,
     * bottom-right and bottom-left, so only the top two corners are rounded here.
     */
    private val topCorners = floatArrayOf(
        radius, radius, radius, radius,
        0f, 0f, 0f, 0f
    )

    private val bottomCorners = floatArrayOf(
        0f, 0f, 0f, 0f,
        radius, radius, radius, radius
    )

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ui_light_bg)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private companion object

    private fun drawRoundedChild(
        canvas: Canvas,
        child: View,
        corners: FloatArray
    ) {
        val rect = RectF(
            child.left.toFloat(),
            child.top.toFloat(),
            child.right.toFloat(),
            child.bottom.toFloat()
        )
        Path().apply {
            addRoundRect(rect, corners, Path.Direction.CW)
            canvas.drawPath(this, paint)
        }
    }

    // Returns the last position of the section that contains the given position, or -1
    private fun RecyclerView.findNextHeaderPosition(position: Int): Int {
        // Walks forward until the following row is a header or the list ends; with view types [0,
        // 2, 2, 0, 2] and position 1 it returns 2, because row 3 is a header.
        val itemCount = (adapter?.itemCount ?: 0)
        for (i in position until itemCount) {
            val next = i + 1
            if (next < itemCount && this.adapter?.getItemViewType(next).isHeader()) {
                return i
            }
            if (next == itemCount) {
                return i
            }
        }
        return -1
    }

    private fun Int?.isHeader(): Boolean {
        // A null type, as when there is no adapter, counts as non-header, and sub-header type 1 is
        // treated like an ordinary row.
        return this != null && this == 0 // Header view type
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val type = parent.adapter?.getItemViewType(position)
        if (type.isHeader()) {
            if (position != 0) {
                outRect.top = radius.toInt()
            }
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)

        val adapter = parent.adapter
        if (adapter != null && adapter.itemCount >= 1) {
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                // An unpositioned child is skipped, so children after it are still painted in
                // this pass.
                if (position == RecyclerView.NO_POSITION) continue
                val type = adapter.getItemViewType(position)
                when {
                    // A header that is alone in its section still gets only top corners, because
                    // this branch is checked first.
                    type.isHeader() -> {
                        drawRoundedChild(canvas, child, topCorners)
                    }

                    position == parent.findNextHeaderPosition(position) -> {
                        drawRoundedChild(canvas, child, bottomCorners)
                    }

                    else -> {
                        canvas.drawRect(
                            child.left.toFloat(),
                            child.top.toFloat(),
                            child.right.toFloat(),
                            child.bottom.toFloat(),
                            paint
                        )
                    }
                }
            }
        }
    }
}
