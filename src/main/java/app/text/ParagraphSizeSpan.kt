package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.ParagraphStyle

/**
 * Font size span. When drawing it sets the font size. When measuring it sets the
 * font size only if no line height is defined; otherwise it scales the text
 * horizontally by the ratio of the font size to the current text size.
 */
class ParagraphSizeSpan(
    private val fontSize: Int,
    private val lineHeight: Int
) : MetricAffectingSpan(), ParagraphStyle {

    override fun updateDrawState(paint: TextPaint) {
        paint.textSize = fontSize.toFloat()
    }

    override fun updateMeasureState(paint: TextPaint) {
        if (lineHeight == 0) {
            paint.textSize = fontSize.toFloat()
        } else {
            // The size is left unchanged, so the line metrics keep the paint's size, and the
            // glyphs are stretched instead. A fontSize of 12 on a 16 paint gives textScaleX 0.75.
            paint.textScaleX = fontSize / paint.textSize
        }
    }
}
