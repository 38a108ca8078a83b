/*
 * Measures and draws a single string with a Paint built once from the slider text style. setText
 * caches half the advance width and half the glyph-bounds height. draw uses those cached values to
 * place the text around a given center, shifted by the style offsets. Nothing is drawn until a
 * non-null text is set.
 */
package app.slider.label

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.yandex.div.internal.widget.slider.SliderTextStyle

class TextLabelPainter(
    private val textStyle: SliderTextStyle
) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = textStyle.fontSize
        color = textStyle.textColor
        typeface = textStyle.fontWeight
        style = Paint.Style.FILL
    }

    private val textBounds = Rect()

    private var text: String? = null
    var halfTextWidth: Float = 0f
        private set
    private var halfTextHeight: Float = 0f

    fun draw(
        canvas: Canvas,
        centerX: Float,
        centerY: Float
    ) {
        val text = this.text
        if (text != null) {
            canvas.drawText(
                text,
                centerX - halfTextWidth + textStyle.offsetX,
                centerY + halfTextHeight + textStyle.offsetY,
                paint
            )
        }
    }

    fun setText(text: String?) {
        this.text = text
        if (text == null) return
        paint.getTextBounds(text, 0, text?.length ?: 0, textBounds)
        // measureText gives the advance width used for layout, while the bounds rectangle gives
        // the tight glyph height.
        halfTextWidth = paint.measureText(text) / 2f
        halfTextHeight = textBounds.height() / 2f
    }
}
