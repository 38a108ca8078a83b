/*
 * Builds a fixed row of four square dots once, in the constructor, and renders a State onto them
 * through three view properties: activated marks a filled dot, selected marks the error look, and
 * alpha dims empty dots. setState recomputes every dot on each call, so states can follow one
 * another in any order.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zallavo.wallet.R
import kotlinx.parcelize.Parcelize

/**
 * The row of pass code dots: [step] dots are filled while typing (or repeating), all of them show
 * the error, and they pulse as a wave while the code is checked.
 */
class PassCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Built once in init, in left-to-right order; the fill test in setState relies on that index
     * order.
     */
    private val dots: List<View>

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Converts dp to pixels: at density 2.0 a dot is 24 px, with 12 px margins on each side.
        val size = (DOT_SIZE_DP * resources.displayMetrics.density).toInt()
        dots = List(DOTS) {
            View(context).also { dot ->
                dot.setBackgroundResource(R.drawable.bg_pass_code_dot)
                addView(dot, LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 })
            }
        }
        // Starts with no dot filled.
        setState(State.TypingState(0))
    }

    fun setState(state: State) {
        // A step above 4 fills all dots, and zero or a negative step fills none.
        val filled = when (state) {
            is State.TypingState -> state.step
            is State.RepeatTypingState -> state.step
            State.ErrorState, State.WaveState -> DOTS
        }
        dots.forEachIndexed { index, dot ->
            dot.isActivated = index < filled
            // Only ErrorState sets selected, and every other state clears it, so leaving the error
            // needs no separate reset.
            dot.isSelected = state == State.ErrorState
            // For example, TypingState(2) leaves dots 0 and 1 activated at full opacity and dots 2
            // and 3 at 0.3; in WaveState every dot is at full opacity.
            dot.alpha = if (state == State.WaveState || index < filled) 1f else 0.3f
        }
    }

    sealed class State {
        data class TypingState(val step: Int) : State()
        data class RepeatTypingState(val step: Int) : State()
        object ErrorState : State()
        object WaveState : State()
    }

    /**
     * Parcelable counterparts for saving the view's state; Typing and RepeatTyping carry the step
     * like their State namesakes.
     */
    sealed class StateParcelable : Parcelable {
        @Parcelize
        data class Typing(val step: Int) : StateParcelable()

        @Parcelize
        data class RepeatTyping(val step: Int) : StateParcelable()

        @Parcelize
        object Error : StateParcelable()

        @Parcelize
        object InProgress : StateParcelable()
    }

    private companion object {
        /**
         * Both the number of dots built and the fill count used for the error and wave states.
         */
        const val DOTS = 4
        const val DOT_SIZE_DP = 12
    }
}
