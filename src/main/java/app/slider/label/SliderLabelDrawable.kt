/*
 * Draws one slider label as a Drawable, handing text measuring and painting to a TextLabelPainter
 * and centering the text in the drawable's bounds. setText passes the text on and invalidates.
 * draw converts the integer bounds to a float center. The intrinsic size is derived from the font
 * size, the measured width and the style offsets.
 */
package app.slider.label

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.yandex.div.internal.widget.slider.SliderTextStyle
import kotlin.math.abs

class SliderLabelDrawable(
    private val textStyle: SliderTextStyle
) : Drawable() {

    private var labelPainter: TextLabelPainter =
        TextLabelPainter(textStyle)

    /**
     * Reused on every draw so drawing allocates nothing.
     */
    private val bounds: RectF = RectF()

    fun setText(text: String) {
        labelPainter.setText(text)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        bounds.set(getBounds())
        labelPainter.draw(canvas, bounds.centerX(), bounds.centerY())
    }

    /**
     * Alpha and color filter are ignored; the paint's color comes only from textStyle.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * For example, fontSize 12 and offsetY -3 give 12 + 3 = 15.
     */
    override fun getIntrinsicHeight(): Int =
        (textStyle.fontSize + abs(textStyle.offsetY)).toInt()

    /**
     * The text's width from the painter, so it holds before any draw.
     */
    override fun getIntrinsicWidth(): Int =
        (labelPainter.halfTextWidth * 2 + abs(textStyle.offsetX)).toInt()
}
