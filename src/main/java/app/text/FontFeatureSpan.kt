/*
 * Applies one font feature settings string when both drawing and measuring, so measured widths
 * match the drawn glyphs.
 */
package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontFeatureSpan(
    private val settings: String
) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.fontFeatureSettings = settings
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.fontFeatureSettings = settings
    }
}
