/*
 * Draws a fixed-size circular radio toggle whose look follows a private State: a filled primary
 * circle with a white centre dot when selected, and a gray outline otherwise. A click goes through
 * onClick, which flips isSelected unless the item is selected and canUnselect is false. It stores
 * the new State through setState, which redraws, and only then reports it to onStateChanged.
 * setState on its own never calls the listener. StateParcelable carries the same two flags through
 * a Parcel as two ints.
 */
package com.zallavo.ui.widget

import com.zallavo.wallet.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

class RadioView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attr, defStyleAttr, defStyleRes) {

    /**
     * isSelected picks the branch onDraw takes; canUnselect only matters while isSelected is true,
     * where false turns clicks into no-ops.
     */
    data class State(
        val isSelected: Boolean = false,
        val canUnselect: Boolean = true
    )

    private var state: State = State()
    var onStateChanged: (State) -> Unit = { }

    /**
     * All geometry is in dp scaled by density: at density 2 the view is 80px square, with centre
     * 40px, outer radius 16px, dot radius 8px and stroke 2px, so the circle fills only the middle
     * of the square.
     */
    private val size = 1f * 40 * resources.displayMetrics.density
    private val radius = 1f * 8 * resources.displayMetrics.density
    private val center = size * 0.5f

    private val strokeWidth = 1f * resources.displayMetrics.density
    private val dotRadius = 1f * 4 * resources.displayMetrics.density

    private val strokePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ui_gray_pearl_sand)
        style = Paint.Style.STROKE
        strokeWidth = this@RadioView.strokeWidth
        isAntiAlias = true
    }

    private val fillPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val dotPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ui_primary)
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    init {
        // Primary color at low alpha for the pressed/focused/activated ripple
        val ripple = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.ui_primary), 25)
        // One colour serves all three states, in the same order as the state array below.
        val rippleStates = intArrayOf(ripple, ripple, ripple)
        val tintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_activated)
            ),
            rippleStates
        )

        // The oval mask limits the ripple to an oval over the view's bounds, and the null content
        // layer means this background draws nothing until a pressed, focused or activated state
        // shows the ripple.
        background = RippleDrawable(
            tintList, null,
            GradientDrawable().apply {
                setColor(ripple)
                shape = GradientDrawable.OVAL
            }
        )

        setOnClickListener(::onClick)
    }

    /**
     * Replaces the state and redraws without calling onStateChanged, so an owner can push state in
     * without it echoing back through the listener.
     */
    fun setState(state: State) {
        this.state = state
        invalidate()
    }

    private fun onClick(ignored: View) {
        // A selected item that may not be unselected ignores the click and sends no notification.
        if (state.isSelected && !state.canUnselect) {
            return
        }

        // The toggle is stored before the listener runs, so onStateChanged receives the new value;
        // for example, {isSelected=false, canUnselect=true} becomes {true, true}.
        setState(state.copy(isSelected = !state.isSelected))
        onStateChanged(state)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun drawSelected(canvas: Canvas) {
        // The primary disc is drawn first and the white dot over it, which gives the selected ring
        // look; swapping the order would hide the dot.
        canvas.drawCircle(center, center, radius, dotPaint)
        canvas.drawCircle(center, center, dotRadius, fillPaint)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun drawUnselected(canvas: Canvas) {
        canvas.drawCircle(center, center, radius, strokePaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (state.isSelected) {
            drawSelected(canvas)
        } else {
            drawUnselected(canvas)
        }
    }

    /**
     * Both dimensions are forced to exactly size whatever the parent's specs ask for, so
     * layout_width and layout_height have no effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY)
        )
    }

    data class StateParcelable(
        val isSelected: Boolean,
        val canUnselect: Boolean
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans go out as 1/0 ints; createFromParcel must read them in this same order, and
            // it treats any nonzero int as true.
            dest.writeInt(if (isSelected) 1 else 0)
            dest.writeInt(if (canUnselect) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<StateParcelable> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(source: Parcel): StateParcelable {
                return StateParcelable(
                    isSelected = source.readInt() != 0,
                    canUnselect = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
