/*
 * Paints a border for a span that stays on one line, taking its top and bottom from startLine and
 * drawing one rectangle between the two offsets.
 */
package text.border

import android.graphics.Canvas
import android.text.Layout
import android.view.View
import app.filter.DivBackground
import app.filter.DivBorder
import expression.ExpressionResolver
import kotlin.math.max
import kotlin.math.min

internal class SingleLineBorderDrawer(
    private val view: View, private val resolver: ExpressionResolver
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
        val top = getLineTopBound(layout, startLine)
        val bottom = getLineBottomBound(layout, startLine)

        // Offsets may arrive in either order, as in right-to-left text; 120 and 40 give left 40
        // and right 120.
        val left = min(startOffset, endOffset)
        val right = max(startOffset, endOffset)

        val borderPainter = BorderPainter(
            view.resources.displayMetrics, border, background, canvas, resolver
        )
        borderPainter.drawLine(left, top, right, bottom)
    }
}
