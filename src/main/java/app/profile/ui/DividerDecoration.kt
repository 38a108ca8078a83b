/*
 * Paints a card background behind each visible list child, so consecutive rows form one rounded
 * card. The first adapter position gets rounded top corners, the last gets rounded bottom corners,
 * a single item gets all four, and middle rows stay square. Every row except the last gets a thin
 * divider along its bottom edge, indented further when hasIcon reports an icon for that position.
 * bounds, boundsF and path are reused for each child, and drawDivider shrinks bounds only after
 * the card has been drawn from it.
 */
package app.profile.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(
    private val density: Float,
    cardColor: Int,
    dividerColor: Int,
    private val hasIcon: (Int) -> Boolean,
) : RecyclerView.ItemDecoration() {
    /**
     * 16 dp converted to pixels, for example 32 px at density 2.0.
     */
    private val corner = 16f * density

    private val bounds = Rect()
    private val boundsF = RectF()

    private val cardPaint = Paint().apply {
        color = cardColor
        isAntiAlias = true
    }

    private val dividerPaint = Paint().apply {
        color = dividerColor
    }

    /**
     * Radii come as x,y pairs for the top-left, top-right, bottom-right and bottom-left corners,
     * the order Path.addRoundRect takes.
     */
    private val allRadii = floatArrayOf(
        corner, corner,
        corner, corner,
        corner, corner,
        corner, corner
    )

    private val topRadii = floatArrayOf(
        corner, corner,
        corner, corner,
        0f, 0f,
        0f, 0f
    )

    private val bottomRadii = floatArrayOf(
        0f, 0f,
        0f, 0f,
        corner, corner,
        corner, corner
    )
    private val path = Path()

    // Draws the rounded card backgrounds and the dividers of the items.
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var position: Int
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            // The bounds include item offsets and margins, so the card also covers the gaps
            // between rows.
            parent.getDecoratedBoundsWithMargins(child, bounds)

            boundsF.set(bounds)

            position = parent.getChildAdapterPosition(child)
            // Position 0 is checked first, so with one item it is handled there even though
            // itemCount - 1 is also 0.
            when (position) {
                0 -> {
                    // rewind clears the previous child's shape so only this row's rounded rect is
                    // filled.
                    path.rewind()
                    when (state.itemCount) {
                        // When state.itemCount is 1 the only item is both first and last, so all four
                        // corners are rounded and no divider is drawn.
                        1 -> {
                            path.addRoundRect(boundsF, allRadii, Path.Direction.CW)
                            canvas.drawPath(path, cardPaint)
                        }
                        else -> {
                            path.addRoundRect(boundsF, topRadii, Path.Direction.CW)
                            canvas.drawPath(path, cardPaint)
                            drawDivider(canvas, position)
                        }
                    }
                }
                state.itemCount - 1 -> {
                    path.rewind()
                    path.addRoundRect(boundsF, bottomRadii, Path.Direction.CW)
                    canvas.drawPath(path, cardPaint)
                }
                // A child with no adapter position gets no card.
                RecyclerView.NO_POSITION -> {
                    // skip
                }
                else -> {
                    canvas.drawRect(bounds, cardPaint)
                    drawDivider(canvas, position)
                }
            }
        }
    }

    private fun drawDivider(canvas: Canvas, position: Int) {
        // The divider is density truncated to whole pixels high, so 1 dp becomes 2 px at density
        // 2.75. Reusing bounds here is fine because the next child resets it.
        bounds.top = bounds.bottom - density.toInt()

        // The indent is 64 dp for rows with an icon and 40 dp otherwise, which is 128 px or 80 px
        // at density 2.0.
        bounds.left += if (position != RecyclerView.NO_POSITION && hasIcon(position)) {
            (64f * density).toInt()
        } else {
            (40f * density).toInt()
        }

        canvas.drawRect(bounds, dividerPaint)
    }
}
