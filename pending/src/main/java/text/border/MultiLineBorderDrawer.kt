/*
 * Paints a border over a text span that wraps across several lines, using one BorderPainter for
 * the whole span. The first line runs from startOffset to the line's trailing edge. Each middle
 * line spans its full left-to-right extent. The last line runs from its leading edge to endOffset.
 * Each line's top and bottom come from the base class bounds.
 */
package text.border

import android.graphics.Canvas
import android.text.Layout
import android.view.View
import app.filter.DivBackground
import app.filter.DivBorder
import expression.ExpressionResolver

internal class MultiLineBorderDrawer(
    private val view: View,
    private val resolver: ExpressionResolver
) : LayoutBorderDrawer() {

    override fun drawBorder(
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startOffset: Int,
        endOffset: Int,
        border: DivBorder?,
        background: DivBackground?
    ) {
        // Direction is read from startLine only and is used for both the first line and the last
        // line.
        val isRtl = layout.getParagraphDirection(startLine) == Layout.DIR_RIGHT_TO_LEFT

        // first line
        val firstLineEnd =
            if (isRtl) layout.getLineLeft(startLine).toInt() else layout.getLineRight(startLine).toInt()
        val borderPainter = BorderPainter(
            view.resources.displayMetrics, border, background, canvas, resolver
        )
        run {
            val bottom = getLineBottomBound(layout, startLine)
            val top = getLineTopBound(layout, startLine)

            borderPainter.drawFirstLine(startOffset, top, firstLineEnd, bottom)
        }

        // lines between first and last
        for (iLine in startLine + 1 until endLine) {
            val topRect = getLineTopBound(layout, iLine)
            val bottomRect = getLineBottomBound(layout, iLine)

            borderPainter.drawMiddleLine(
                left = layout.getLineLeft(iLine).toInt(),
                top = topRect,
                right = layout.getLineRight(iLine).toInt(),
                bottom = bottomRect
            )
        }

        // last line
        val lastLineEnd =
            if (isRtl) layout.getLineRight(endLine).toInt() else layout.getLineLeft(endLine).toInt()
        run {
            val top = getLineTopBound(layout, endLine)
            val bottom = getLineBottomBound(layout, endLine)

            borderPainter.drawLastLine(
                left = lastLineEnd,
                top = top,
                right = endOffset,
                bottom = bottom
            )
        }
    }
}
