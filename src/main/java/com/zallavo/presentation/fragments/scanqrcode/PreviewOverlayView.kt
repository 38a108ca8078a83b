/*
 * Draws a translucent scrim over the whole view with a rounded square hole and an outline around
 * that hole. updateBoxRect centres a box of fixed size horizontally at topMargin, and until it
 * runs boxRect stays null and draw adds nothing. The hardware layer keeps the CLEAR transfer mode
 * inside this view's own pixels, so the hole shows whatever lies beneath.
 */
package com.zallavo.presentation.fragments.scanqrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R

/**
 * Draws a scrim over the whole view with a rounded, outlined box cut out of it.
 */
class PreviewOverlayView constructor(
    context: Context,
    attrs: AttributeSet,
) : View(context, attrs) {
    private var boxPaint: Paint
    private val scrimPaint: Paint
    private val clearPaint: Paint
    /**
     * Readable from outside but set only by updateBoxRect.
     */
    var boxRect: RectF? = null
        private set

    /**
     * Changing this or topMargin neither rebuilds boxRect nor redraws; topMargin takes effect on
     * the next updateBoxRect call.
     */
    var boxCornerRadius = 0f
    var topMargin = 0f
    private val boxSize: Float

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        boxPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.on_dark_color_surface)
            style = Paint.Style.STROKE
            strokeWidth = context.resources.getDimensionPixelOffset(
                R.dimen.qr_code_overlay_box_stroke_width,
            ).toFloat()
        }
        scrimPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.overlay_scan_qr_scrim)
        }
        clearPaint = Paint().apply {
            // Matches the outline width so that the stroke pass in draw clears exactly the band
            // the outline will cover.
            strokeWidth = boxPaint.strokeWidth
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        boxCornerRadius = context.resources.getDimensionPixelOffset(R.dimen.qr_code_overlay_box_radius).toFloat()
        topMargin = context.resources.getDimensionPixelOffset(
            R.dimen.qr_code_overlay_box_top_margin,
        ).toFloat()
        boxSize = context.resources.getDimensionPixelOffset(R.dimen.qr_code_overlay_box_size).toFloat()
    }

    fun setBoxColor(resId: Int) {
        boxPaint.color = ContextCompat.getColor(context, resId)
        invalidate()
    }

    /**
     * Uses the current width, so call it after layout. For example, width 1080, boxSize 600 and
     * topMargin 100 give a box from (240, 100) to (840, 700).
     */
    fun updateBoxRect() {
        val centerX = width / 2f
        boxRect = RectF(
            centerX - boxSize / 2,
            topMargin,
            centerX + boxSize / 2,
            topMargin + boxSize,
        )
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Before updateBoxRect has run, only the default view content is drawn.
        if (boxRect == null) return

        // Draw the scrim over the whole canvas
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), scrimPaint)

        // Cut the hole of the box with the clearPaint
        clearPaint.style = Paint.Style.FILL
        // clearPaint is shared by both clearing passes, so its style is set before each pass: this
        // fill pass clears the inside of the box.
        canvas.drawRoundRect(boxRect!!, boxCornerRadius, boxCornerRadius, clearPaint)

        // Also clear out the stroke space around the box
        clearPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(boxRect!!, boxCornerRadius, boxCornerRadius, clearPaint)

        // Draw the box border stroke
        canvas.drawRoundRect(boxRect!!, boxCornerRadius, boxCornerRadius, boxPaint)
    }
}
