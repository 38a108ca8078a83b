package app.text

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan
import kotlin.math.roundToInt

/**
 * Custom line height span. Supports:
 *
 * - line-height
 * - top offset adjustment
 */
class CustomLineHeightSpan(
    private val topOffset: Int,
    private val lineHeight: Int,
    private val textLineHeight: Int
) : LineHeightSpan {

    private var inParagraph: Boolean = false

    /**
     * MAX_VALUE means nothing saved yet; restore runs only after a save.
     */
    private var savedTop = Integer.MAX_VALUE
    private var savedAscent = Integer.MAX_VALUE
    private var savedDescent = Integer.MAX_VALUE
    private var savedBottom = Integer.MAX_VALUE

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lh: Int,
        fm: Paint.FontMetricsInt
    ) {
        // Span bounds are needed, so text that is not Spanned is left unchanged.
        if (text !is Spanned) return
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)
        // within a paragraph every line starts again from the metrics saved on its first line
        if (inParagraph) {
            // Restoring undoes the previous line's changes, so adjustments never pile up from line
            // to line.
            restoreMetrics(fm)
        } else if (start >= spanStart) {
            inParagraph = true
            saveMetrics(fm)
        }

        if (start <= spanEnd && spanStart <= end) {
            if (start >= spanStart && end <= spanEnd) {
                // if we are in the full coverage of the Span, we apply our line height
                // to each line
                applyLineHeight(fm)
            } else if (lineHeight > textLineHeight) {
                // otherwise we adjust the height only while custom line-height
                // is larger than default length
                applyLineHeight(fm)
            }
        }

        // Only the line where the span starts gets the top offset.
        if (start <= spanStart && spanStart <= end) {
            applyTopOffset(fm)
        }

        // A line containing a newline ends the paragraph, so the next line saves fresh metrics.
        if (text.subSequence(start, end).toString().contains("\n")) {
            inParagraph = false
        }
    }

    private fun applyLineHeight(fm: Paint.FontMetricsInt) {
        // A zero or negative line height leaves the metrics unchanged.
        if (lineHeight <= 0) return
        val descent = fm.descent
        val ascent = fm.ascent
        val origHeight = descent - ascent
        val topShift = fm.top - ascent
        val bottomShift = fm.bottom - descent

        if (origHeight < 0) return
        // scale the descent proportionally so that ascent to descent spans exactly lineHeight
        val ratio = lineHeight * 1.0f / origHeight
        // For ascent -24, descent 6 and lineHeight 40: ratio 1.33, so descent becomes 8 and ascent
        // -32.
        val newDescent = (descent * ratio).roundToInt()

        fm.descent = newDescent
        fm.ascent = fm.descent - lineHeight
        // Top and bottom keep their original distance from ascent and descent.
        fm.top = fm.ascent + topShift
        fm.bottom = newDescent + bottomShift
    }

    private fun applyTopOffset(fm: Paint.FontMetricsInt) {
        if (topOffset > 0) {
            fm.top -= topOffset
            fm.ascent -= topOffset
        }
    }

    private fun restoreMetrics(fm: Paint.FontMetricsInt) {
        fm.top = savedTop
        fm.ascent = savedAscent
        fm.descent = savedDescent
        fm.bottom = savedBottom
    }

    private fun saveMetrics(fm: Paint.FontMetricsInt) {
        savedTop = fm.top
        savedAscent = fm.ascent
        savedDescent = fm.descent
        savedBottom = fm.bottom
    }
}
