/*
 * Paints a single-coloured card behind runs of RecyclerView items whose view types are in a fixed
 * set, and adds a gap above the first such item. getItemOffsets scans the adapter from position 0
 * to find the first card-type item, and only that item gets extra top space. onDraw walks the
 * attached children in on-screen order and treats any non-card child as the divider before the
 * card. The rects, paint and path are fields reused on every draw instead of being allocated per
 * frame.
 */
package app.precalc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws one card background behind the consecutive items whose view types are in [cardViewTypes],
 * rounding the top of the first card item and the bottom of the last adapter item.
 */
class CardItemDecoration(
    density: Float,
    cardColor: Int
) : RecyclerView.ItemDecoration() {

    /**
     * For example, with density 2.0 the radius is 32 px.
     */
    private val cornerRadius = 16f * density
    private val cardRect = RectF()
    private val itemRect = Rect()
    private val cardPaint = Paint().apply {
        color = cardColor
        isAntiAlias = true
    }

    /**
     * Path radii are four x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
     * only the top corners are rounded here.
     */
    private val topRadii = floatArrayOf(
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius,
        0f, 0f,
        0f, 0f
    )

    private val bottomRadii = floatArrayOf(
        0f, 0f,
        0f, 0f,
        cornerRadius, cornerRadius,
        cornerRadius, cornerRadius
    )

    private val cardPath = Path()

    private val topInset = (20 * density).toInt()
    /**
     * The offset above the first card is twice the inset that onDraw applies. At density 1.0, 40
     * px are reserved and the card starts 20 px down, so 20 px stay blank.
     */
    private val topGap = topInset * 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val holder = parent.getChildViewHolder(view)
        // Views that have no adapter position or holder, such as ones being removed, fall back to
        // the default offsets.
        if (position == RecyclerView.NO_POSITION || holder == null) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        val isCardItem = holder.itemViewType in cardViewTypes

        if (!isCardItem) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        // The scan below calls getItemViewType once for each item up to the first card-type item,
        // and stops there.
        val itemCount = state.itemCount

        // Only the first card item in the adapter gets the top gap.
        for (i in 0 until itemCount) {
            val itemViewType = parent.adapter?.getItemViewType(i)

            if (itemViewType in cardViewTypes) {
                if (i == position) {
                    outRect.set(0, topGap, 0, 0)
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
                break
            }
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        var firstCardProcessed = false
        // Set once a non-card child has been seen; only after that can a card child be drawn as
        // the card's rounded top.
        var isLastDivider = false
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, itemRect)
            cardRect.set(itemRect)
            val position = parent.getChildAdapterPosition(child)
            val holder = parent.getChildViewHolder(child)

            if (position == RecyclerView.NO_POSITION || holder == null) continue

            val isCardItem = holder.itemViewType in cardViewTypes

            if (!isCardItem) {
                isLastDivider = true
                continue
            }

            // The first card child after a non-card child gets rounded top corners and moves down
            // by topInset. A card child with no non-card child before it on screen is drawn
            // square, as when the card's top has scrolled away.
            if (!firstCardProcessed && isLastDivider) {
                cardRect.set(
                    itemRect.left.toFloat(),
                    itemRect.top.toFloat() + topInset,
                    itemRect.right.toFloat(),
                    itemRect.bottom.toFloat()
                )
                cardPath.rewind()
                cardPath.addRoundRect(cardRect, topRadii, Path.Direction.CW)
                c.drawPath(cardPath, cardPaint)
                firstCardProcessed = true

                continue
            }

            // Only the adapter's last item rounds the bottom corners. Other card items draw a
            // plain rectangle so neighbouring items join into one continuous shape.
            if (position == state.itemCount - 1) {
                cardPath.rewind()
                cardPath.addRoundRect(cardRect, bottomRadii, Path.Direction.CW)
                c.drawPath(cardPath, cardPaint)
            } else {
                c.drawRect(itemRect, cardPaint)
            }
        }
    }

    companion object {
        /**
         * View type ids that count as card items; any other type breaks the card.
         */
        private val cardViewTypes = setOf(5, 1, 2, 0, 3, 7)
    }
}
