/*
 * Implements a two-position switch as a FrameLayout that also fulfils Checkable. The checked and
 * enabled flags live in one State value. applyState pushes a whole state from outside, while taps
 * go through performClick, toggle and setChecked. setChecked updates the state, reports it through
 * onStateChanged, slides the handle and refreshes the drawable state. StateParcelable is a
 * hand-written Parcelable that carries the same two flags as ints.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.FrameLayout
import app.ui.binding.SwitchButtonBinding
import app.resources7.DrawableIds

class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), Checkable {

    /**
     * Defaults to unchecked and enabled, the state set in init.
     */
    data class State(
        val isChecked: Boolean = false,
        val isEnabled: Boolean = true
    )

    private val binding: SwitchButtonBinding = SwitchButtonBinding.inflate(LayoutInflater.from(context), this)

    private var state: State = State()
    var onStateChanged: (State) -> Unit = {}

    init {
        setBackgroundResource(DrawableIds.bg_switch_button)
        isClickable = true
        // With the default state isChecked is false on both sides, so setChecked does nothing and
        // no callback or animation fires during construction.
        applyState(state)
    }

    fun applyState(state: State) {
        isEnabled = state.isEnabled
        // Stores the enabled flag first, so if the next step fires onStateChanged, it already
        // reports the new enabled value.
        this.state = this.state.copy(isEnabled = state.isEnabled)
        // Runs setChecked against the old checked flag, so a changed isChecked fires onStateChanged and
        // animates before the field is replaced.
        isChecked = state.isChecked
        // Replaced last so the incoming state is stored whole.
        this.state = state
    }

    /**
     * Reads the stored state rather than a view flag, so drawable state and toggle both follow
     * applyState.
     */
    override fun isChecked(): Boolean = state.isChecked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot, which mergeDrawableStates fills with state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        return drawableState
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs and forces 46 by 24 dp; at density 2.75 that is 126.5 by 66,
        // truncated to 126 by 66 px.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec((resources.displayMetrics.density * 46f).toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((resources.displayMetrics.density * 24f).toInt(), MeasureSpec.EXACTLY),
        )
    }

    override fun performClick(): Boolean {
        // Toggles before super.performClick, so click listeners already see the new checked value.
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // An unchanged value returns early, so repeated calls neither fire onStateChanged nor
        // restart the animation.
        if (state.isChecked != checked) {
            state = state.copy(isChecked = checked)
            onStateChanged(state)
            animateThumb(checked)
            refreshDrawableState()
        }
    }

    override fun toggle() {
        setChecked(!state.isChecked)
    }

    private fun animateThumb(checked: Boolean) {
        with(binding.handle.animate()) {
            setDuration(300L)
            // Moves the handle 22 dp right when checked and back to 0 when not; at density 3.0
            // that is 66 px over 300 ms.
            translationX((if (checked) 22f else 0f) * resources.displayMetrics.density)
            start()
        }
    }

    /**
     * writeToParcel and createFromParcel must keep the same order, isChecked then isEnabled, each
     * stored as an int where any nonzero value reads back as true.
     */
    class StateParcelable(val isChecked: Boolean, val isEnabled: Boolean) : Parcelable {
        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateParcelable) return false
            if (isChecked != other.isChecked) return false
            if (isEnabled != other.isEnabled) return false
            return true
        }

        /**
         * Combines the two flags as 31 times isChecked's hash plus isEnabled's hash, the same
         * fields equals compares.
         */
        override fun hashCode(): Int {
            var result = isChecked.hashCode()
            result = 31 * result + isEnabled.hashCode()
            return result
        }

        override fun toString(): String {
            return "StateParcelable(isChecked=$isChecked, isEnabled=$isEnabled)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isChecked) 1 else 0)
            dest.writeInt(if (isEnabled) 1 else 0)
        }

        /**
         * Named CREATOR so the Parcelable machinery finds it as the class's static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                val isChecked = parcel.readInt() != 0
                val isEnabled = parcel.readInt() != 0
                return StateParcelable(isChecked, isEnabled)
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Merged into the drawable state while checked, so state selectors in the background can
         * react.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
