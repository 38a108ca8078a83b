package com.ixrevan.sns.core.widget.pincode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import common.SnsText

/**
 * A code field drawn as a row of numberOfFields boxes, one character each; subclasses draw the
 * boxes with the paints and sizes given here.
 */
open class SNSPinField(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    private var fieldCount = DEFAULT_FIELDS

    val numberOfFields: Int
        get() = fieldCount

    /** The width of one box with its spacing, set when measured. */
    protected var singleFieldWidth = 0f

    /** -1f: unset, defaultDistanceInBetween applies. */
    protected var distanceInBetween = -1f
    protected val defaultDistanceInBetween = SnsText.dpToPx(8)

    protected val lineThickness = SnsText.dpToPx(1)
    protected val highLightThickness = SnsText.dpToPx(2)

    protected var isPasswordHidden = false

    protected val textPaint = Paint(paint).apply { textAlign = Paint.Align.CENTER }
    protected val hintPaint = Paint(textPaint).apply { color = currentHintTextColor }
    protected val fieldPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = lineThickness
    }
    protected val fieldBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    protected val highlightPaint = Paint(fieldPaint).apply {
        color = currentTextColor
        strokeWidth = highLightThickness
    }

    private var onTextCompleteListener: ((String) -> Boolean)? = null

    init {
        background = null
        isCursorVisible = false
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(fieldCount))
    }

    fun setNumberOfFields(count: Int) {
        fieldCount = count
        filters = arrayOf(InputFilter.LengthFilter(count))
        requestLayout()
    }

    /**
     * Called with the code once every box is filled; the field keeps its focus when the listener
     * answers true.
     */
    fun setOnTextCompleteListener(listener: (String) -> Boolean) {
        onTextCompleteListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null && fieldCount > 0 && text.length == fieldCount) {
            if (onTextCompleteListener?.invoke(text.toString()) == false) clearFocus()
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        singleFieldWidth = if (fieldCount > 0) width.toFloat() / fieldCount else 0f
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            singleFieldWidth.toInt()
        }
        setMeasuredDimension(width, height)
    }

    protected fun getCharAt(index: Int): Char? = text?.getOrNull(index)

    protected fun needToShowHint(): Boolean = text.isNullOrEmpty() && !hint.isNullOrEmpty()

    protected fun needToShowCursor(): Boolean = isFocused

    protected fun drawLine(canvas: Canvas?, x: Float, y1: Float, y2: Float, paint: Paint) {
        canvas?.drawLine(x, y1, x, y2, paint)
    }

    /** Runs draw for the box the next character goes into (the last one when all are filled). */
    protected fun drawHighlight(index: Int, textLength: Int?, draw: () -> Unit) {
        if (hasFocus() && index == minOf(textLength ?: 0, fieldCount - 1)) draw()
    }

    companion object {
        private const val DEFAULT_FIELDS = 4
    }
}
