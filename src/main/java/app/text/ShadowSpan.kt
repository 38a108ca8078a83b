/*
 * Draws the covered text with a shadow using the given offsets, blur radius and color; a null
 * paint is skipped.
 */
package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle

class ShadowSpan(
    private val shadow: ShadowParams
) : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint?) {
        with(shadow) {
            tp?.setShadowLayer(radius, offsetX, offsetY, color)
        }
    }

    data class ShadowParams(val offsetX: Float, val offsetY: Float, val radius: Float, val color: Int)
}
