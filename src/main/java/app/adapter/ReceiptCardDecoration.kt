/*
 * Spaces receipt rows by holder type and paints one card colour behind title, label and property
 * rows. The label row gets rounded top corners, and the property row at the second-to-last adapter
 * position gets rounded bottom corners. getItemOffsets insets card rows horizontally by the corner
 * radius and adds room below that closing property. onDraw then fills each attached child's
 * decorated bounds, which include those offsets, so neighbouring rows join into one continuous
 * shape. The paint, path and rects are allocated once and reused on each draw.
 */
package app.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class ReceiptCardDecoration(density: Float, @ColorInt cardColor: Int) : RecyclerView.ItemDecoration() {
    /**
     * Sizes are dp times density: at density 2.0 the radius is 32f, topGap 16, sectionTopGap 40
     * and lineSpacing 4.
     */
    private val cornerRadius = 16f * density
    private val cornerRadiusPx = cornerRadius.toInt()
    private val topGap = (8f * density).toInt()
    /**
     * The space below the date/time row equals the corner radius.
     */
    private val bottomGap = cornerRadius.toInt()
    private val sectionTopGap = (20f * density).toInt()
    private val innerTopGap = topGap
    private val lineSpacing = (density * 2f).toInt()
    private val actionTopGap = sectionTopGap

    private val cardBounds = RectF()
    private val clipRect = Rect()

    private val cardPaint = Paint().apply {
        color = cardColor
        isAntiAlias = true
    }

    /**
     * Path.addRoundRect takes x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, so the first four values round only the top corners.
     */
    private val topCornerRadii = floatArrayOf(
        cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f
    )

    /**
     * The last four values round only the bottom corners.
     */
    private val bottomCornerRadii = floatArrayOf(
        0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius
    )

    private val cardPath = Path()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The holder's class decides the offsets; any holder not listed gets the default offsets
        // from the superclass.
        val holder = parent.getChildViewHolder(view)
        when (holder) {
            is ReceiptAdapter.DateTimeViewHolder ->
                outRect.set(0, topGap, 0, bottomGap)

            is ReceiptAdapter.AdditionalActionViewHolder ->
                outRect.set(0, lineSpacing, 0, actionTopGap)

            is ReceiptAdapter.ActionViewHolder ->
                outRect.set(0, actionTopGap, 0, lineSpacing)

            is ReceiptAdapter.TitleViewHolder ->
                outRect.set(cornerRadiusPx, sectionTopGap, cornerRadiusPx, 0)

            is ReceiptAdapter.LabelViewHolder ->
                outRect.set(cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, 0)

            is ReceiptAdapter.PropertyViewHolder ->
                outRect.set(
                    cornerRadiusPx, innerTopGap, cornerRadiusPx,
                    when (parent.getChildAdapterPosition(view)) {
                        // The property at itemCount - 2 gets an extra corner radius below it for
                        // the rounded bottom; with 8 items that is position 6.
                        state.itemCount - 2 -> lineSpacing + cornerRadiusPx
                        else -> lineSpacing
                    }
                )

            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }

    /**
     * onDraw runs before the children are drawn, so the card shows behind each row's content.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only the attached children get a card background; the label opens the card
        // and the second-to-last item (a property) closes it with rounded corners.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Decorated bounds include the offsets, so the fill also covers the side insets and
            // gaps between rows.
            parent.getDecoratedBoundsWithMargins(child, clipRect)
            cardBounds.set(clipRect)

            val holder = parent.getChildViewHolder(child)

            // Only label, title and property rows are painted; date/time and action rows get no
            // card fill.
            if (holder is ReceiptAdapter.LabelViewHolder) {
                // rewind empties the path but keeps its storage for reuse on the next row.
                cardPath.rewind()
                cardPath.addRoundRect(cardBounds, topCornerRadii, Path.Direction.CW)
                c.drawPath(cardPath, cardPaint)
            } else if (holder is ReceiptAdapter.TitleViewHolder) {
                // Title rows are filled as plain rectangles with square corners.
                c.drawRect(clipRect, cardPaint)
            } else if (holder is ReceiptAdapter.PropertyViewHolder) {
                // Uses the same position rule as getItemOffsets, so the rounded bottom falls on
                // the row given the extra gap.
                when (parent.getChildAdapterPosition(child)) {
                    state.itemCount - 2 -> {
                        cardPath.rewind()
                        cardPath.addRoundRect(cardBounds, bottomCornerRadii, Path.Direction.CW)
                        c.drawPath(cardPath, cardPaint)
                    }
                    else -> {
                        c.drawRect(clipRect, cardPaint)
                    }
                }
            }

        }
    }

}
