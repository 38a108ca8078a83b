/*
 * Paints card backgrounds behind runs of rows and reserves the space they need. Entry and
 * WithdrawalCard rows form one kind of block, and Navigation rows form another with dividers
 * between them. Other holders get default offsets and no background. The caller's positionInBlock
 * takes an adapter position and the classes that count toward the block, and returns whether the
 * row is TOP, MIDDLE or BOTTOM. onDraw paints inside each child's decorated bounds, which include
 * the offsets, before the item views are drawn.
 */
package referral

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReferralItemDecoration(
    density: Float,
    cardColor: Int,
    dividerColor: Int,
    private val positionInBlock: (position: Int, types: Set<Class<out ReferralItem>>) -> BlockPosition
) : RecyclerView.ItemDecoration() {

    /**
     * There is no single-row value, so a one-row block takes whichever shape positionInBlock
     * returns for it.
     */
    enum class BlockPosition {
        TOP,
        BOTTOM,
        MIDDLE
    }

    private companion object

    /**
     * Sizes are dp multiplied by density and truncated to whole pixels, except the corner radius.
     * At density 2.0 the radius is 32, topPadding 36, sidePadding 48, bottomPadding 40,
     * dividerIndent 120 and dividerHeight 2.
     */
    private val cornerRadius = 16f * density
    private val topPadding = (18f * density).toInt()
    private val sidePadding = (24f * density).toInt()
    private val bottomPadding = (20f * density).toInt()
    private val dividerInset = sidePadding
    private val dividerIndent = (60f * density).toInt()
    private val dividerHeight = density.toInt()

    private val cardPaint = Paint().apply {
        color = cardColor
        isAntiAlias = true
    }

    private val dividerPaint = Paint().apply {
        color = dividerColor
        isAntiAlias = true
    }

    /**
     * Path.addRoundRect takes x/y radius pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, so only the top two corners are rounded here and only the bottom two
     * below.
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

    /**
     * Scratch objects are shared by all children so drawing allocates nothing. onDraw refills rect
     * and cardBounds for each child before the helpers change them.
     */
    private val rect = Rect()
    private val cardBounds = RectF()
    private val cardPath = Path()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.getChildViewHolder(view).also {
            when (it) {
                is ReferralEntryDelegate.EntryViewHolder,
                is WithdrawalCardDelegate.WithdrawalCardViewHolder -> {
                    getCardItemOffsets(outRect, parent.getChildAdapterPosition(view))
                }

                is ReferralNavigationDelegate.NavigationViewHolder -> {
                    getNavigationItemOffsets(outRect, parent.getChildAdapterPosition(view))
                }

                else -> super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        repeat(parent.childCount) { i ->
            val view = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(view, rect)
            cardBounds.set(rect)

            parent.getChildViewHolder(view).also {
                when (it) {
                    is ReferralEntryDelegate.EntryViewHolder,
                    is WithdrawalCardDelegate.WithdrawalCardViewHolder -> {
                        drawCardBackground(canvas, parent.getChildAdapterPosition(view))
                    }

                    is ReferralNavigationDelegate.NavigationViewHolder -> {
                        drawNavigationBackground(canvas, parent.getChildAdapterPosition(view))
                    }
                }
            }
        }
    }

    private fun drawCardBackground(canvas: Canvas, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        when (positionInBlock.invoke(position, setOf(ReferralItem.Entry::class.java, ReferralItem.WithdrawalCard::class.java))) {
            BlockPosition.TOP -> {
                // Moving the top down by topPadding leaves that part of the reserved offset as a
                // gap above the card. At density 2.0 the TOP offset is 76, so 36 px stay empty and
                // the card begins 40 px above the row's content.
                cardBounds.top += topPadding
                cardPath.rewind()
                cardPath.addRoundRect(cardBounds, topRadii, Path.Direction.CW)
                canvas.drawPath(cardPath, cardPaint)
            }

            BlockPosition.BOTTOM -> {
                cardPath.rewind()
                cardPath.addRoundRect(cardBounds, bottomRadii, Path.Direction.CW)
                canvas.drawPath(cardPath, cardPaint)
            }

            BlockPosition.MIDDLE -> canvas.drawRect(rect, cardPaint)
        }
    }

    private fun drawNavigationBackground(canvas: Canvas, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        when (positionInBlock.invoke(position, setOf(ReferralItem.Navigation::class.java))) {
            BlockPosition.TOP -> {
                cardBounds.top += topPadding
                cardPath.rewind()
                cardPath.addRoundRect(cardBounds, topRadii, Path.Direction.CW)
                canvas.drawPath(cardPath, cardPaint)
                // The divider fills the bottom dividerHeight px of the decorated bounds, which is
                // the strip reserved by getNavigationItemOffsets, and starts dividerIndent px from
                // the left edge. The BOTTOM row gets no divider.
                rect.top = rect.bottom - dividerHeight
                rect.left += dividerIndent
                canvas.drawRect(rect, dividerPaint)
            }

            BlockPosition.BOTTOM -> {
                cardPath.rewind()
                cardPath.addRoundRect(cardBounds, bottomRadii, Path.Direction.CW)
                canvas.drawPath(cardPath, cardPaint)
            }

            BlockPosition.MIDDLE -> {
                canvas.drawRect(rect, cardPaint)
                rect.top = rect.bottom - dividerHeight
                rect.left += dividerIndent
                canvas.drawRect(rect, dividerPaint)
            }
        }
    }

    private fun getCardItemOffsets(outRect: Rect, position: Int) {
        // Rows without an adapter position, such as rows being removed, get no offsets from this
        // method.
        if (position == RecyclerView.NO_POSITION) return
        with(outRect) {
            when (positionInBlock.invoke(position, setOf(ReferralItem.Entry::class.java, ReferralItem.WithdrawalCard::class.java))) {
                // Card rows are inset by sidePadding inside a full-width background. A bottom
                // offset equal to sidePadding spaces the rows within a block, and the last row
                // closes the block with bottomPadding.
                BlockPosition.TOP -> set(sidePadding, bottomPadding + topPadding, sidePadding, dividerInset)
                BlockPosition.BOTTOM -> set(sidePadding, 0, sidePadding, bottomPadding)
                BlockPosition.MIDDLE -> set(sidePadding, 0, sidePadding, dividerInset)
            }
        }
    }

    private fun getNavigationItemOffsets(outRect: Rect, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        with(outRect) {
            when (positionInBlock.invoke(position, setOf(ReferralItem.Navigation::class.java))) {
                // Navigation rows span the full width. Every row except the bottom one reserves
                // dividerHeight below it for the divider that onDraw paints.
                BlockPosition.TOP -> set(0, topPadding, 0, dividerHeight)
                BlockPosition.BOTTOM -> set(0, 0, 0, 0)
                BlockPosition.MIDDLE -> set(0, 0, 0, dividerHeight)
            }
        }
    }
}
