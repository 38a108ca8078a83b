/*
 * Shows a vertical block with a text and an action button, and can hide itself. render switches on
 * State: Hidden makes the view invisible, and Rate makes it visible and fills the text and button
 * through bindRate. Taps on the button go to onActionClick, which does nothing until a caller
 * assigns it. StateParcelable mirrors State for parceling, with Empty in the place of Hidden.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import app.ui.binding.MergeRateGooglePlayBinding
import com.zallavo.ui.widget.Button
import app.resources7.DrawableIds

class RateGooglePlayComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly to this layout.
     */
    private val binding = MergeRateGooglePlayBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(DrawableIds.bg_success_action)

        // The listener is attached once and reads onActionClick at tap time, so reassigning
        // onActionClick later takes effect without rebinding.
        binding.vRateAction.setOnClickListener { onActionButtonClick() }
    }

    private fun onActionButtonClick() {
        onActionClick()
    }

    /**
     * The default is a no-op, so a tap before a handler is assigned does nothing.
     */
    var onActionClick: () -> Unit = ::ignoreAction

    private fun ignoreAction() = Unit

    /**
     * Can be called directly as well as through render; either way it makes the view visible
     * before filling the text and button.
     */
    fun bindRate(rate: State.Rate) {
        isVisible = true

        val binding = binding

        binding.vRateText.setText(rate.text)

        binding.vRateAction.applyState(rate.action)
    }

    fun render(state: State) {
        when (state) {
            State.Hidden -> {
                isVisible = false
            }

            is State.Rate -> bindRate(state)
        }
    }

    /**
     * Hidden carries no data; Rate holds the text and the button state to show.
     */
    sealed class State() {

        object Hidden : State()

        data class Rate(
            val text: String,
            val action: Button.ButtonState
        ) : State()
    }

    sealed class StateParcelable : Parcelable {

        object Empty : StateParcelable() {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes one placeholder int; EmptyCreator reads it back and returns the single Empty
             * instance.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            class EmptyCreator : Parcelable.Creator<Empty> {
                override fun createFromParcel(source: Parcel): Empty {
                    source.readInt()
                    return Empty
                }

                override fun newArray(size: Int): Array<Empty?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Empty> = EmptyCreator()
        }

        data class Rate(
            val text: String,
            val action: Button.StateParcelable,
        ) : StateParcelable() {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes text first, then the action's own fields; RateCreator reads them in the same
             * order. text is read with !!, so a null text fails on read.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(this.text)
                this.action.writeToParcel(dest, flags)
            }

            class RateCreator : Parcelable.Creator<Rate> {
                override fun createFromParcel(source: Parcel): Rate {
                    return Rate(
                        source.readString()!!,
                        Button.StateParcelable.CREATOR.createFromParcel(source),
                    )
                }

                override fun newArray(size: Int): Array<Rate?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<Rate> = RateCreator()
            }
        }
    }
}
