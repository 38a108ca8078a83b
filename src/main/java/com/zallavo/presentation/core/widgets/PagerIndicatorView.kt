/*
 * Draws one filled circle per page in a row, then draws the current page's circle again in the
 * highlight colour. `updatePagerState` stores the count and position, then asks for both a redraw
 * and a new layout, because the measured width depends on the count. With radius 4 and spacing 8,
 * three items measure 4·2·3 + 2·8 = 40 wide, with circle centres at 4, 16 and 28.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R
import app.core.fragments.getDimensionFromContext
import kotlin.math.max
import kotlin.math.min

internal class PagerIndicatorView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Both dimensions are read once, at construction, and are used by `onMeasure` as well as by
     * drawing.
     */
    private val indicatorRadius: Float = context.getDimensionFromContext(R.dimen.indicator_radius).toFloat()
    private val indicatorSpacing: Float = context.getDimensionFromContext(R.dimen.indicator_space).toFloat()
    private val paint: Paint = Paint()
    private var itemCount = 0
    private var currentPosition = 0

    private val backgroundColor: Int = ContextCompat.getColor(context, R.color.background_gray)
    private val highlightColor: Int = ContextCompat.getColor(context, R.color.gray_suit)

    init {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // A FrameLayout skips `onDraw` by default; without this line nothing would be drawn.
        setWillNotDraw(false)
    }

    private fun drawHighlight(canvas: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int) {
        paint.color = highlightColor
        canvas.drawCircle(
            indicatorStartX + (indicatorRadius * 2 + indicatorSpacing) * highlightPosition,
            indicatorPosY, indicatorRadius, paint
        )
    }

    private fun drawBackgroundIndicators(canvas: Canvas, indicatorStartX: Float, indicatorPosY: Float, dataSize: Int) {
        paint.color = backgroundColor

        var startX = indicatorStartX
        // Draws one circle per item, each one diameter plus spacing to the right of the one
        // before.
        IntRange(0, dataSize - 1).forEach {
            canvas.drawCircle(startX, indicatorPosY, indicatorRadius, paint)
            startX += indicatorRadius * 2 + indicatorSpacing
        }
    }

    fun updatePagerState(itemCount: Int, currentPosition: Int) {
        this.itemCount = itemCount
        this.currentPosition = currentPosition

        invalidate()
        // The width is computed from `itemCount`, so a new count needs a new measure as well as a
        // redraw.
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = highlightColor

        // With zero or one item nothing is drawn, although `onMeasure` still reserves room for one
        // circle.
        if (itemCount < 2) {
            return
        }

        canvas.save()
        // The first centre sits one radius in, so the leftmost circle touches the left edge.
        val indicatorStartX = indicatorRadius
        val indicatorPosY = height / 2f
        drawBackgroundIndicators(canvas, indicatorStartX, indicatorPosY, itemCount)
        // Uses the same step as the row, so position 2 lands at 4 + 12·2 = 28 in the example
        // above.
        drawHighlight(canvas, indicatorStartX, indicatorPosY, currentPosition)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width ignores `widthMeasureSpec` and always equals the row's own width.
        var width = ((indicatorRadius * 2) * itemCount + max(0, itemCount - 1) * indicatorSpacing).toInt()
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // The radius is truncated before doubling, so a radius of 4.5 gives a height of 8.
        var height = indicatorRadius.toInt() * 2

        height = when (heightMode) {
            MeasureSpec.EXACTLY -> {
                heightSize
            }

            MeasureSpec.AT_MOST -> {
                min(height, heightSize)
            }

            else -> {
                height
            }
        }

        setMeasuredDimension(width, height)
    }
}
