/*
 * Base for drawers that paint a border around a run of text lines in an Android Layout. Subclasses
 * implement drawBorder and take each line's vertical edges from getLineTopBound and
 * getLineBottomBound. These remove the layout's top padding from the first line and its bottom
 * padding from the last line. Every line but the last also loses its added line spacing.
 */
package text.border

import android.graphics.Canvas
import android.text.Layout
import app.filter.DivBackground
import app.filter.DivBorder

internal abstract class LayoutBorderDrawer {

    /**
     * Draws border on canvas between startLine and endLine on startOffset and endOffset according to this line's and last line's orientation
     * */
    abstract fun drawBorder(
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startOffset: Int,
        endOffset: Int,
        border: DivBorder?,
        background: DivBackground?
    )

    private fun getAdjustedLineBottom(
        layout: Layout,
        line: Int
    ): Int {
        val lineHeight = layout.run { getLineBottom(line) }
        val isLastLine = line == layout.lineCount - 1
        val spacingAdd = layout.spacingAdd
        val spacingMultiplier = layout.spacingMultiplier

        // Spacing is removed only when it is set and the line is not the last; for example,
        // spacingAdd 4 with multiplier 1 turns a bottom of 100 into 96.
        return if ((spacingAdd != 0f || spacingMultiplier != 1f) && !isLastLine) {
            val extra: Float = if (spacingMultiplier != 1f) {
                val ascent = getLineHeight(layout, line)
                // With a multiplier, the extra is the line height minus its unscaled size: height
                // 30, add 0 and multiplier 1.5 give 30 - 20 = 10.
                ascent - (ascent - spacingAdd) / spacingMultiplier
            } else
                spacingAdd

            (lineHeight - extra).toInt()
        } else lineHeight
    }

    private fun getLineHeight(
        layout: Layout,
        line: Int
    ): Int {
        val lineTop = layout.run { getLineTop(line + 1) - getLineTop(line) }
        return lineTop
    }

    protected fun getLineBottomBound(layout: Layout, line: Int): Int {
        val lineBottom = getAdjustedLineBottom(layout, line)
        return if (line == layout.lineCount - 1) lineBottom - layout.bottomPadding else lineBottom
    }

    protected fun getLineTopBound(layout: Layout, line: Int): Int {
        val lineTop = layout.getLineTop(line)
        return if (line == 0) lineTop - layout.topPadding else lineTop
    }
}
