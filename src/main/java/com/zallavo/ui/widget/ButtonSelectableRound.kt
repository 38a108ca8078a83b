/*
 * A 40dp circular toggle button that draws a filled circle when selected and an outlined one
 * otherwise, with its text centered inside. Taps flip the selection inside the stored State and
 * report the new State through onStateChanged. setState swaps the text color and redraws, but it
 * does not fire the callback, so only user clicks notify listeners.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import kotlinx.parcelize.Parcelize
import com.zallavo.wallet.R.color as ColorRes
import com.zallavo.wallet.R.font as FontIds

/**
 * The View is sized to exactly buttonSize whatever its parent asks for, and all drawing uses the
 * fixed center and radius derived from that size.
 */
class ButtonSelectableRound @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attr, defStyleAttr, defStyleRes) {
    data class State(
        val text: String = "",
        val row: Int = 0,
        val isSelected: Boolean = false,
        val canUnselect: Boolean = true,
    )

    @Parcelize
    data class StateParcelable(
        private val text: String,
        private val row: Int,
        private val isSelected: Boolean,
        private val canUnselect: Boolean,
    ) : Parcelable

    var onStateChanged: (State) -> Unit = {}

    val text: String
        get() = state.text

    private var state: State = State()

    /**
     * With a density of 2 this is 80px, which gives a radius and a center of 40px.
     */
    private val buttonSize = 40 * resources.displayMetrics.density

    private val radius =  buttonSize * 0.5f

    private val center = buttonSize * 0.5f

    private val strokeWidth = 2 * resources.displayMetrics.density

    /**
     * The outline paint is used only while the button is unselected.
     */
    private val strokePaint = Paint().apply {
        color = ContextCompat.getColor(context, ColorRes.ui_gainsboro)
        style = Paint.Style.STROKE
        strokeWidth = this@ButtonSelectableRound.strokeWidth
        isAntiAlias = true
    }

    private val fillPaint = Paint().apply {
        color = ContextCompat.getColor(context, ColorRes.ui_primary)
        this.style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        textSize = 16 * resources.displayMetrics.density
        typeface = ResourcesCompat.getFont(context, FontIds.ui_bold)
        color = ContextCompat.getColor(context, ColorRes.ui_black_coral)
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    init {
        // Ripple in the primary color at low alpha for pressed, focused and activated states
        val primaryColor = ContextCompat.getColor(context, ColorRes.ui_primary)
        // An alpha of 25 out of 255 leaves the ripple at roughly ten percent opacity.
        val rippleColor = ColorUtils.setAlphaComponent(primaryColor, 25)

        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_activated)
            ),
            intArrayOf(rippleColor, rippleColor, rippleColor)
        )

        // The oval mask keeps the ripple inside the circle instead of the square bounds; with no
        // content layer, the ripple is the only thing the background draws.
        val mask = GradientDrawable().apply {
            setColor(rippleColor)
            shape = GradientDrawable.OVAL
        }

        background = RippleDrawable(colorStateList, null, mask)

        setOnClickListener {
            // Once a selection is made with canUnselect false, taps cannot clear it; only a call
            // to setState can.
            if (state.isSelected && !state.canUnselect) return@setOnClickListener

            // Going through setState keeps the text color and the redraw in step with the new
            // selection.
            setState(state.copy(isSelected = !state.isSelected))

            // Listeners receive the state after it has been updated.
            onStateChanged.invoke(state)
        }
    }

    fun setState(state: State) {
        this.state = state
        textPaint.color = if (state.isSelected) ContextCompat.getColor(context, ColorRes.ui_white) else ContextCompat.getColor(
            context, ColorRes.ui_black_coral
        )
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored; toInt truncates the size, so a 40.5px size becomes 40px.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(buttonSize.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(buttonSize.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (state.isSelected) {
            drawFilledCircle(canvas)
        } else {
            drawOutlineCircle(canvas)
        }

        val x = width / 2f
        // The ascent is negative and the descent positive, so subtracting their mean centers the
        // glyph box; with an ascent of -30 and a descent of 8 at a 40px center, the baseline lands
        // at 51.
        val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(state.text, x, y, textPaint)
    }

    private fun drawOutlineCircle(canvas: Canvas) {
        // A stroke is drawn centered on its path, so pulling it in by half its width keeps the
        // outer edge inside the view: at density 2 the stroke is 4px and the radius 38, so the
        // edge stops at 40.
        val strokeRadius = radius - strokeWidth / 2

        canvas.drawCircle(center, center, strokeRadius, strokePaint)
    }

    private fun drawFilledCircle(canvas: Canvas) {

        canvas.drawCircle(center, center, radius, fillPaint)
    }
}
