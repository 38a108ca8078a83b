/*
 * Draws referral items as grouped cards in a RecyclerView. getItemOffsets reserves space around
 * each referral item row, and onDraw paints a card background and a divider into that space. Both
 * ask positionInBlock where the row sits among its block of Item rows, so the two must agree for
 * the same position. Rows held by other view holders get no card, and the paints, path, rects and
 * radii are created once and reused on every draw.
 */
package referral.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import referral.ui.ReferralListItem.Item

class ReferralCardDecoration(
    private val density: Float,
    cardColor: Int,
    dividerColor: Int,
    private val positionInBlock: (Int, Class<out ReferralListItem>) -> CardPosition,
) : RecyclerView.ItemDecoration() {

    /**
     * With density 3, cornerRadius is 48 px and dividerInset is 72 px; the divider height is
     * density truncated to an Int, so 3 px.
     */
    private val cornerRadius = 16 * density
    private val dividerInset = (24 * density).toInt()
    private val cardBounds: RectF = RectF()
    private val dividerRect: Rect = Rect()
    private val cardPaint: Paint = Paint().apply {
        color = cardColor
        isAntiAlias = true
    }
    private val dividerPaint: Paint = Paint().apply {
        color = dividerColor
        isAntiAlias = true
    }
    /**
     * Holds per-corner x/y radius pairs in Path.addRoundRect order (top-left, top-right,
     * bottom-right, bottom-left), so a TOP row rounds only its top corners; bottomRadii below
     * rounds only the bottom corners.
     */
    private val topRadii: FloatArray = floatArrayOf(
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
        0f, 0f,
        0f, 0f,
    )
    private val bottomRadii: FloatArray = floatArrayOf(
        0f, 0f,
        0f, 0f,
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
    )
    private val cardPath = Path()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (parent.getChildViewHolder(view) is ReferralItemAdapter.ReferralItemViewHolder) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return

            when (positionInBlock(position, Item::class.java)) {
                // TOP and SINGLE rows get cornerRadius of space above so the curved edge sits
                // outside the content. Rows that are followed by a divider get a density-px gap
                // below, while BOTTOM and SINGLE rows get cornerRadius below.
                CardPosition.TOP -> outRect.set(0, cornerRadius.toInt(), 0, density.toInt())
                CardPosition.MIDDLE -> outRect.set(0, 0, 0, density.toInt())
                CardPosition.BOTTOM -> outRect.set(0, 0, 0, cornerRadius.toInt())
                CardPosition.SINGLE -> outRect.set(0, cornerRadius.toInt(), 0, cornerRadius.toInt())
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    // Draws the card background and dividers beneath each referral item
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildViewHolder(child) !is ReferralItemAdapter.ReferralItemViewHolder) continue

            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue

            // The decorated bounds include the offsets from getItemOffsets, so the card fills the
            // reserved padding. cardBounds copies them before dividerRect is reshaped into the
            // divider.
            parent.getDecoratedBoundsWithMargins(child, dividerRect)
            cardBounds.set(dividerRect)

            when (positionInBlock(position, Item::class.java)) {
                CardPosition.TOP -> {
                    cardPath.rewind()
                    cardPath.addRoundRect(cardBounds, topRadii, Path.Direction.CW)
                    c.drawPath(cardPath, cardPaint)
                    dividerRect.apply {
                        // The divider is the bottom density-px strip of the row, starting
                        // dividerInset from the left edge; with density 3 it spans bottom-3 to
                        // bottom, from left+72.
                        top = bottom - density.toInt()
                        left += dividerInset
                    }
                    c.drawRect(dividerRect, dividerPaint)
                }
                CardPosition.MIDDLE -> {
                    c.drawRect(dividerRect, cardPaint)
                    dividerRect.apply {
                        top = bottom - density.toInt()
                        left += dividerInset
                    }
                    c.drawRect(dividerRect, dividerPaint)
                }
                CardPosition.BOTTOM -> {
                    cardPath.rewind()
                    cardPath.addRoundRect(cardBounds, bottomRadii, Path.Direction.CW)
                    c.drawPath(cardPath, cardPaint)
                }
                CardPosition.SINGLE -> c.drawRoundRect(cardBounds, cornerRadius, cornerRadius, cardPaint)
            }
        }
    }

    private companion object {}

    enum class CardPosition {
        TOP, BOTTOM, MIDDLE, SINGLE
    }
}
