/*
 * Draws a PIN entry as a row of square rounded boxes, one per field, using the base pin field's
 * text, paints and focus state. Construction loads the corner radius from the theme style. onDraw
 * then places each box from singleFieldWidth and the view height and draws its background, border,
 * character or hint, cursor and highlight in that order.
 */
package com.ixrevan.sns.core.widget.pincode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.zallavo.wallet.R
import common.SnsText

class SNSSquarePinField(
    context: Context,
    attrs: AttributeSet
) : SNSPinField(context, attrs) {
    /**
     * Each change invalidates the view, so the boxes redraw with the new radius.
     */
    internal var cornerRadius = 0f
        set(value) {
            field = value
            invalidate()
        }
    private val mTextPadding = SnsText.dpToPx(5)

    init {
        // Load attributes
        loadStyleAttributes(attrs, R.attr.sns_pinFieldStyle, R.style.Widget_SNSSquarePinField)
    }

    private fun drawRoundedBox(
        canvas: Canvas?,
        paddedX1: Float,
        paddedY1: Float,
        paddedX2: Float,
        paddedY2: Float, paint: Paint
    ) {
        canvas?.drawRoundRect(paddedX1, paddedY1, paddedX2, paddedY2, cornerRadius, cornerRadius, paint)
    }

    private fun loadStyleAttributes(attrs: AttributeSet, defStyle: Int, defStyleRes: Int) {
        // Keeps the current radius of 0 when the style supplies none; the array is recycled even
        // if reading fails.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SNSPinField, defStyle, defStyleRes)
        try {
            cornerRadius = typedArray.getDimension(
                R.styleable.SNSPinField_sns_cornerRadius,
                cornerRadius
            )
        } finally {
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val text = text
        val textLength = if (text == null) 0 else text.length
        val numChars = numberOfFields
        if (numChars > 0) {
            var i = 0
            while (i < numChars) {
                // Example: singleFieldWidth 100 and an actual gap of 20 put box 1 between x 110
                // and 190. With a height of 200 the box spans y 60 to 140, so each box is a square
                // centred vertically.
                val startX = i * singleFieldWidth
                val actualDistanceInBetween = if (distanceInBetween == -1f) defaultDistanceInBetween else distanceInBetween
                val paddedX1 = startX + actualDistanceInBetween / 2
                val paddedX2 = startX + singleFieldWidth - actualDistanceInBetween / 2
                val paddedY1 = (height / 2).toFloat() - (paddedX2 - paddedX1) / 2
                val paddedY2 = (height / 2).toFloat() + (paddedX2 - paddedX1) / 2
                // The baseline sits at the box centre, pushed down by the line thickness and a
                // quarter of the text size.
                val midPointY = (paddedY2 - paddedY1) / 2 + paddedY1 + lineThickness + textPaint.textSize / 4
                val textCenterX = (paddedX1 + paddedX2) / 2

                val char = getCharAt(i)

                // Every border uses the highlight paint while the view is focused and the password
                // is hidden.
                val paint: Paint = if (isPasswordHidden && hasFocus()) {
                    highlightPaint
                } else {
                    fieldPaint
                }

                // The fill goes first and the border is drawn over it with the same rounded rect.
                drawRoundedBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, fieldBgPaint)
                drawRoundedBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, paint)

                if (char != null) {
                    canvas?.drawText(char.toString(), textCenterX, midPointY, textPaint)
                }

                if (needToShowHint()) {
                    val hintChar = hint.getOrNull(i)
                    if (hintChar != null) {
                        canvas?.drawText(
                            hintChar.toString(),
                            textCenterX,
                            midPointY,
                            hintPaint
                        )
                    }
                }

                // The cursor goes in the first empty box, whose index equals the text length. It
                // is a line inset from the box's top and bottom by the padding plus the highlight
                // thickness.
                if (hasFocus() && i == textLength && needToShowCursor()) {
                    val highlightPadding = mTextPadding + highLightThickness
                    drawLine(
                        canvas,
                        textCenterX,
                        paddedY1 + highlightPadding,
                        paddedY2 - highlightPadding,
                        highlightPaint
                    )
                }

                drawHighlight(i, text?.length) {
                    drawRoundedBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, highlightPaint)
                }
                i++
            }
        }
    }
}
