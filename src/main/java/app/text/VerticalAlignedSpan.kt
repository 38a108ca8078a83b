/*
 * Shifts the baseline of covered text so it sits at the top, center or bottom of its line.
 * drawBackground runs first for each line and queues the line's top and bottom, relative to the
 * baseline. updateDrawState then takes one queued entry per call, in order, and adjusts
 * baselineShift using the font metrics at fontSize. needsReset clears leftover entries once a new
 * drawBackground pass starts after text drawing.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LineBackgroundSpan
import app.pool.BoundedObjectPool
import javax.inject.Provider
import java.util.LinkedList
import java.util.Queue
import kotlin.math.roundToInt

class VerticalAlignedSpan(
    private val fontSize: Int,
    private val alignment: VerticalAlignment,
    private val layoutProvider: Provider<Layout>
) : CharacterStyle(), LineBackgroundSpan {

    private companion object {
        private val intArrayPool = BoundedObjectPool<IntArray>(16)
    }

    private var needsReset: Boolean = false
    private val fontMetrics: Paint.FontMetricsInt = Paint.FontMetricsInt()

    // vertical bounds of each covered line, collected in drawBackground and consumed in updateDrawState
    private val pendingLines: Queue<IntArray> = LinkedList()

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        if (needsReset) {
            pendingLines.clear()
        }
        needsReset = false

        if (text !is Spanned) return

        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)

        if (start <= spanEnd && spanStart <= end) {
            val layout = layoutProvider.get()
            // The last line keeps its full bottom, while other lines subtract spacingAdd; for
            // example, bottom 12 with baseline 0 and spacing 4 stores 8.
            val spacing = if (lineNumber == layout.lineCount - 1) 0 else layout.spacingAdd.roundToInt()

            // When the pool returns null, a fresh two-element array is allocated instead.
            val lineVerticalBounds = intArrayPool.acquire() ?: IntArray(2)
            lineVerticalBounds[0] = top - baseline
            lineVerticalBounds[1] = bottom - baseline - spacing
            pendingLines.add(lineVerticalBounds)
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        needsReset = true

        if (pendingLines.isEmpty()) return

        val lineVerticalBounds = pendingLines.remove()
        val lineTop = lineVerticalBounds[0]
        val lineBottom = lineVerticalBounds[1]
        // The array goes back to the shared pool once its two values have been read.
        intArrayPool.release(lineVerticalBounds)

        if (fontSize > 0) {
            paint.textSize = fontSize.toFloat()
        }
        paint.getFontMetricsInt(fontMetrics)
        when (alignment) {
            VerticalAlignment.TOP -> {
                paint.baselineShift += lineTop - fontMetrics.ascent
            }
            VerticalAlignment.CENTER -> {
                // Example: line bounds -20 to 8 give a line center of -6, while ascent -14 and
                // descent 4 give a font center of -5, so the shift is -1.
                val lineCenter = (lineTop + lineBottom) / 2
                val fontCenter = (fontMetrics.ascent + fontMetrics.descent) / 2
                paint.baselineShift += lineCenter - fontCenter
            }
            VerticalAlignment.BOTTOM -> {
                paint.baselineShift += lineBottom - fontMetrics.descent
            }
            else -> {
                // BASELINE no-op
            }
        }
    }
}
