/*
 * Draws one character square with a cursor, driven by a SquareState. StateParcelable is a
 * hand-written Parcelable copy of that state: writeToParcel and CREATOR must write and read the
 * same four ints in the same order. updateState maps the state onto the character text and the
 * cursor, and onto the view's enabled, selected and activated flags.
 */
package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding.InputSquareAtomBinding

/**
 * One square of a SquareInput: the merge_input_square_atom views (a character and a cursor).
 * SquareInput keeps the square's state in the view's tag and applies it through updateState.
 */
class InputSquareAtom @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The defaults describe an empty, enabled square that is neither highlighted nor in error.
     */
    data class SquareState(
        val text: Char? = null,
        val isEnabled: Boolean = true,
        val isHighlighted: Boolean = false,
        val isError: Boolean = false,
    )

    data class StateParcelable(
        val text: Char?,
        val isEnabled: Boolean,
        val isHighlighted: Boolean,
        val isError: Boolean,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A null char is written as -1. Real char codes are 0 or more, so the reader maps any
            // negative value back to null; for example, 'A' is written as 65 and null as -1.
            dest.writeInt(text?.code ?: -1)
            // Booleans are written as 1 or 0; the reader treats any non-zero value as true.
            dest.writeInt(if (isEnabled) 1 else 0)
            dest.writeInt(if (isHighlighted) 1 else 0)
            dest.writeInt(if (isError) 1 else 0)
        }

        /**
         * Android looks up a static CREATOR field, and a companion object named CREATOR provides
         * it.
         */
        companion object CREATOR : Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable = StateParcelable(
                text = parcel.readInt().takeIf { it >= 0 }?.toChar(),
                isEnabled = parcel.readInt() != 0,
                isHighlighted = parcel.readInt() != 0,
                isError = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<StateParcelable?> = arrayOfNulls(size)
        }
    }

    /**
     * The layout is inflated straight into this FrameLayout, which becomes its parent.
     */
    private val binding = InputSquareAtomBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A new square already carries the default empty, enabled state in its tag.
     */
    init {
        tag = SquareState()
    }

    fun updateState(state: SquareState) {
        // A null char shows as empty text.
        binding.atomText.text = state.text?.toString().orEmpty()
        // The cursor marks the highlighted square while it is still empty.
        binding.cursor.isVisible = state.isHighlighted && state.text == null
        // Highlight maps to the selected flag and error to the activated flag, so a square can be
        // both at once.
        isEnabled = state.isEnabled
        isSelected = state.isHighlighted
        isActivated = state.isError
    }
}
