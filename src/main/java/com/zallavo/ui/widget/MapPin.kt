/*
 * A fixed-size map pin that slides its image up or down over 300 ms when setState gets a new
 * state. setState ignores a repeated state, picks raise or collapse from the current state, then
 * records the new one. Each of the two animations first reports true or false through onScroll,
 * then moves the image.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.MapPinBinding
import kotlinx.parcelize.Parcelize

class MapPin @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(
    context,
    attr,
    defStyleAttr,
    defStyleRes
) {
    private val binding = MapPinBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    /**
     * Starts as Raised, so the first setState(Lowered) runs raise().
     */
    private var state: PinState = PinState.Raised
    /**
     * Gets true from raise and false from collapse, each time before the movement starts; it does
     * nothing until it is reassigned.
     */
    var onScroll: (Boolean) -> Unit = ::ignoreScroll

    private fun collapse() {
        onScroll(false)
        // Throws ClassCastException if the pin's drawable is not an AnimatedVectorDrawable.
        val image = binding.pin.drawable as AnimatedVectorDrawable
        binding.pin.animate()
            .translationY(0f)
            .setDuration(300)
            .withStartAction {
                // Stopping and then resetting when the move starts puts the image back on its
                // first frame while the pin comes down.
                image.stop()
                image.reset()
            }
            .start()
    }

    private fun raise() {
        onScroll(true)
        val image = binding.pin.drawable as AnimatedVectorDrawable
        // Lifts the image 15 dp, e.g. -30 px at density 2.0; the vector animation starts only when
        // the 300 ms move ends.
        binding.pin.animate()
            .translationY(-15f * resources.displayMetrics.density)
            .setDuration(300)
            .withEndAction { image.start() }
            .start()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreScroll(scroll: Boolean) {
    }

    private companion object

    fun setState(state: PinState) {
        if (this.state == state) return
        // The animation is chosen by the state being left.
        when (this.state) {
            PinState.Raised -> raise()
            PinState.Lowered -> collapse()
        }
        this.state = state
    }

    sealed class PinState {
        object Raised: PinState()
        object Lowered: PinState()
    }

    sealed class StateParcelable: Parcelable {

        @Parcelize
        object Normal: StateParcelable()

        @Parcelize
        object Scroll: StateParcelable()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the specs the parent passes and always asks for exactly 44 × 78 dp, e.g. 88 ×
        // 156 px at density 2.0.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                (44f * resources.displayMetrics.density).toInt(),
                MeasureSpec.EXACTLY,
            ),
            MeasureSpec.makeMeasureSpec(
                (78f * resources.displayMetrics.density).toInt(),
                MeasureSpec.EXACTLY,
            )
        )
    }
}
