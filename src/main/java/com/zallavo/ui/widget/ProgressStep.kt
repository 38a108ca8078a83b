/*
 * Draws a horizontal pill-shaped progress bar: a full-size rounded track in the secondary colour,
 * with a rounded fill in the primary colour that runs from the left edge across progress times the
 * width. Setting progress triggers a redraw. A value of 1 or more fills the whole bar with the
 * primary colour, and 0 or less shows only the track.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R.color as ColorRes

class ProgressStep @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attr, defStyleAttr, defStyleRes) {

    private companion object

    var progress: Float = 0.0f
    set(value) {
        field = value
        invalidate()
    }

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, ColorRes.ui_primary_secondary)
    }

    private val progressPaint = Paint().apply {
        color = ContextCompat.getColor(context, ColorRes.ui_primary)
    }

    /**
     * One rectangle reused by every draw call instead of allocating a new one for each frame.
     */
    private val bounds = RectF()

    private fun drawBackground(canvas: Canvas, paint: Paint, radius: Float) {
        bounds.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(bounds, radius, radius, paint)
    }

    private fun drawProgress(canvas: Canvas, radius: Float) {
        drawBackground(canvas, backgroundPaint, radius)
        // For example, a width of 200 and a progress of 0.25 give a fill 50 px wide over the full
        // track.
        bounds.set(0.0f, 0.0f, (width * progress), height.toFloat())
        canvas.drawRoundRect(bounds, radius, radius, progressPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height makes both ends semicircles, so a 16 px tall bar gets a
        // radius of 8.
        val radius = height * 0.5f
        when {
            progress >= 1.0f -> drawBackground(canvas, progressPaint, radius)
            progress <= 0.0f -> drawBackground(canvas, backgroundPaint, radius)
            else -> drawProgress(canvas, radius)
        }
    }

}
