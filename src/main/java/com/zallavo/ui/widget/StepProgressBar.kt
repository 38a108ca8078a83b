/*
 * Shows progress through two steps as two progress bars filled left to right. setStep compares the
 * requested State with the last one to decide which bars to set at once and which to animate from
 * 0 to 1, so only forward moves animate. The single running animator is kept in progressAnimator
 * and cancelled before any change, so an old animation cannot overwrite new values. Construction
 * inflates the bars and starts at NONE with both bars empty.
 */
package com.zallavo.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import app.ui.binding.StepProgressBarBinding

class StepProgressBar @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * Bars are full up to the named step: ONE fills bar one, and TWO fills both.
     */
    enum class Step {
        NONE, ONE, TWO
    }

    data class State(
        val step: Step = Step.NONE
    )

    /**
     * Stores the step by its enum name; createFromParcel throws if the string is null or is not a
     * Step constant, so the written and read names must match.
     */
    data class StateParcelable(
        val step: Step
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(step.name)
        }

        companion object CREATOR : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                return StateParcelable(step = Step.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    private var state: State? = null
    private val binding = StepProgressBarBinding.inflate(LayoutInflater.from(context), this)
    private var progressAnimator: ValueAnimator? = null

    /**
     * Returns early for an equal State. Animated moves such as NONE to TWO first set bar one full
     * at once and then fill bar two over one second, while backward moves such as TWO to ONE set
     * both bars instantly.
     */
    fun setStep(state: State) {

        if (this.state == state) {
            return
        }

        // Cancelled first so the previous animator stops writing progress before the bars are set
        // below.
        progressAnimator?.cancel()
        progressAnimator = null

        // Null means no step has been set yet and is handled like NONE.
        when (this.state?.step) {
            null, Step.NONE -> when (state.step) {
                Step.NONE -> resetSteps(binding)
                Step.ONE -> {
                    binding.progressBarTwo.setProgressInstant(0f)
                    binding.progressBarOne.setProgressAnimated()
                }
                Step.TWO -> {
                    binding.progressBarOne.setProgressInstant(1f)
                    binding.progressBarTwo.setProgressAnimated()
                }
            }
            Step.ONE -> when (state.step) {
                Step.NONE -> resetSteps(binding)
                Step.ONE -> {
                    binding.progressBarOne.setProgressInstant(1f)
                    binding.progressBarTwo.setProgressInstant(0f)
                }
                Step.TWO -> {
                    binding.progressBarOne.setProgressInstant(1f)
                    binding.progressBarTwo.setProgressAnimated()
                }
            }
            Step.TWO -> when (state.step) {
                Step.NONE -> resetSteps(binding)
                Step.ONE -> {
                    binding.progressBarOne.setProgressInstant(1f)
                    binding.progressBarTwo.setProgressInstant(0f)
                }
                Step.TWO -> {
                    binding.progressBarOne.setProgressInstant(1f)
                    binding.progressBarTwo.setProgressInstant(1f)
                }
            }
        }

        this.state = state
    }

    companion object {
        private fun resetSteps(binding: StepProgressBarBinding) {
            binding.progressBarOne.setProgressInstant(0f)
            binding.progressBarTwo.setProgressInstant(0f)
        }

        /**
         * Assigns the value directly, with no animation.
         */
        private fun ProgressStep.setProgressInstant(progress: Float) {
            this.progress = progress
        }
    }

    /**
     * Declared as a member so it can store the animator in progressAnimator for the next setStep
     * to cancel. Each call runs from 0 to 1 over 1000 ms, starting from empty whatever the bar
     * showed before.
     */
    private fun ProgressStep.setProgressAnimated() {
        fun updateProgress(animation: ValueAnimator) {
            this.progress = animation.animatedValue as Float
        }

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 1_000L
        animator.addUpdateListener { updateProgress(it) }
        progressAnimator = animator
        animator.start()
    }

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // state is still null here, so this takes the null branch and empties both bars.
        setStep(State())
    }
}
