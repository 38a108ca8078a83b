/*
 * A rounded, vertical card that shows one of three layouts, or hides itself, depending on the
 * State passed to render. Its child views come from a generated binding that is inflated into the
 * card at construction. The init block routes the children's clicks and input changes to four
 * callback properties, which a caller replaces after construction. Each show method sets the
 * visibility of the children it handles and then fills them from the state. The nested
 * StateParcelable types let state data travel in a Parcel: each writes its fields in a fixed order
 * that its CREATOR reads back in the same order.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R.color as ColorIds
import app.resources7.DrawableIds
import app.ui.binding.FendaVexBinding
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

class FendaVexComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * Passing this as the parent inflates the layout's views directly into the card. Property
     * initializers run before init, so the binding's views already exist when init wires them.
     */
    private val binding = FendaVexBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The default no-op lambdas mean a click does nothing until a caller assigns a handler. The
     * listeners set in init call whichever lambda is current at click time, so reassigning one
     * later takes effect without rewiring.
     */
    var onActionClick : () -> Unit = {}
    var onSecondaryActionClick : () -> Unit = {}
    var onEndIconClick : () -> Unit = {}
    /**
     * Receives every state that the input field reports through its onStateChanged.
     */
    var onInputStateChanged : (InputField.InputFieldState) -> Unit = {}

    init {
        // Gives the card full parent width and content height as its own layout params.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        setBackgroundResource(DrawableIds.bg_rounded_corners)
        // The scaled value is truncated to an integer after multiplying, so 2.75 gives 44 px and
        // 1.5 gives 24 px.
        val margin = (16 * context.resources.displayMetrics.density).toInt()

        binding.connectButton.setOnClickListener { onActionClick() }
        binding.secondaryButton.setOnClickListener { onSecondaryActionClick() }

        // The input field's end icon and state changes are forwarded in the same way as the button
        // clicks.
        binding.editText.onIconClick = { onEndIconClick() }
        binding.editText.onStateChanged = { onInputStateChanged(it) }

        // Styles the inner EditText as a three-line box with text starting at the top. It turns
        // off the surrounding layout's floating hint and uses the scaled margin as padding on all
        // four sides.
        binding.editText.internalBinding.editText.gravity = Gravity.TOP
        binding.editText.internalBinding.editText.setLines(3)
        binding.editText.internalBinding.inputLayout.isHintEnabled = false
        binding.editText.internalBinding.editText.setHintTextColor(ContextCompat.getColor(context, ColorIds.ui_gray_chateau_90))
        binding.editText.internalBinding.editText.setPadding(margin, margin, margin, margin)
        binding.editText.setEndIconColor(ColorIds.ui_black_coral)
    }

    /**
     * The when is exhaustive over the sealed State. Every branch except Hidden makes the card
     * visible again. Hidden only sets the card to GONE and leaves the children's visibility
     * untouched.
     */
    fun render(state: State) {
        when (state) {
            is State.WithButton -> showWithButton(state)
            is State.WithInputField -> showWithInputField(state)
            is State.WithImage -> showWithImage(state)
            State.Hidden -> visibility = View.GONE
        }
    }

    /**
     * Shows the status group and the primary button and hides the title, input, secondary button
     * and sorry-box views. Title and status go into the status group's text views.
     */
    private fun showWithButton(state: State.WithButton) {
        visibility = View.VISIBLE
        binding.statusGroup.visibility = View.VISIBLE
        binding.connectButton.visibility = View.VISIBLE
        binding.title.visibility = View.GONE
        binding.editText.visibility = View.GONE
        binding.secondaryButton.visibility = View.GONE
        binding.sorryBoxText.visibility = View.GONE
        binding.sorryBoxImage.visibility = View.GONE

        binding.statusTitle.setText(state.title)
        binding.statusText.setText(state.status)
        binding.connectButton.applyState(state.action)
    }

    private fun showWithInputField(state: State.WithInputField) {
        visibility = View.VISIBLE
        // Repeats the TOP gravity set in init each time this state is rendered.
        binding.editText.internalBinding.editText.gravity = Gravity.TOP
        binding.statusGroup.visibility = View.GONE
        binding.connectButton.visibility = View.GONE
        binding.title.visibility = View.VISIBLE
        binding.secondaryButton.visibility = View.VISIBLE
        binding.editText.visibility = View.VISIBLE
        binding.sorryBoxText.visibility = View.GONE
        binding.sorryBoxImage.visibility = View.GONE

        binding.title.setText(state.title)
        binding.editText.applyState(state.inputState)
        // The cancel icon is set only while the text has a non-whitespace character; for "" or "
        // ", -1 is passed instead.
        binding.editText.setEndIcon(if (state.inputState.text.isNotBlank()) DrawableIds.ic_cancel_input else -1)
        binding.secondaryButton.applyState(state.action)
    }

    /**
     * Shows the title, the sorry-box text and the fixed something-wrong image. It hides the input,
     * the secondary button and the status group.
     */
    private fun showWithImage(state: State.WithImage) {
        visibility = View.VISIBLE
        binding.editText.visibility = View.GONE
        binding.secondaryButton.visibility = View.GONE
        binding.statusGroup.visibility = View.GONE

        binding.title.visibility = View.VISIBLE
        binding.title.setText(state.title)
        binding.sorryBoxText.visibility = View.VISIBLE
        binding.sorryBoxText.setText(state.text)
        binding.sorryBoxImage.visibility = View.VISIBLE
        binding.sorryBoxImage.setImageResource(DrawableIds.img_something_wrong)
    }

    /**
     * Input to render. Hidden is a single object; the other variants are data classes compared by
     * value.
     */
    sealed class State {
        object Hidden: State()

        data class WithButton(
            val title: String,
            val action: Button.ButtonState,
            val status: String
        ): State()

        /**
         * In this class, hint is read only by the default inputState, whose initializer can use
         * the earlier parameter. For example, WithInputField(title = "T", hint = "H") gets an
         * action with enabled = false and an InputFieldState built from "H", empty text, true, 0
         * and 0.
         */
        data class WithInputField(
            val title: String,
            val action: Button.ButtonState = Button.ButtonState(enabled = false),
            val hint: String,
            val inputState: InputField.InputFieldState = InputField.InputFieldState(hint, "", true, 0, 0)
        ): State()

        data class WithImage(
            val title: String,
            val text: String
        ): State()
    }

    /**
     * Each subclass supplies its own writeToParcel and a CREATOR. writeToParcel writes no subclass
     * tag of its own.
     */
    sealed class StateParcelable : Parcelable {

        /**
         * Empty writes a single int. Its CREATOR reads one int and discards it, then returns the
         * same object, so reading consumes exactly what writing produced.
         */
        object Empty: StateParcelable() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Empty> {
                override fun createFromParcel(parcel: Parcel): Empty {
                    parcel.readInt()
                    return Empty
                }

                override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)
            }
        }

        data class Failure(
            val title: String,
            val action: Button.StateParcelable,
            val hint: String,
            val inputState: InputField.StateParcelable
        ): StateParcelable() {
            override fun describeContents(): Int = 0

            /**
             * This order must match createFromParcel: title string, nested Button state, hint
             * string, nested InputField state. Any mismatch would read data into the wrong fields.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                action.writeToParcel(dest, flags)
                dest.writeString(hint)
                inputState.writeToParcel(dest, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Failure> {
                    // Each nested state is read in place from the same parcel and advances its
                    // position. The InputField state comes from the kotlinx.parcelize creator,
                    // while the Button state uses its CREATOR field directly. readString()!!
                    // throws if a null string is read.
                    override fun createFromParcel(parcel: Parcel): Failure {
                        return Failure(
                            parcel.readString()!!,
                            Button.StateParcelable.CREATOR.createFromParcel(parcel),
                            parcel.readString()!!,
                            kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                        )
                    }

                    override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
                }
            }
        }

        data class Accepted(
            val title: String,
            val action: Button.StateParcelable,
            val status: String
        ): StateParcelable() {
            override fun describeContents(): Int = 0

            /**
             * Same layout as Failure without the input field: title, then Button state, then
             * status.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                action.writeToParcel(dest, flags)
                dest.writeString(status)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Accepted> {
                    override fun createFromParcel(parcel: Parcel): Accepted {
                        return Accepted(
                            parcel.readString()!!,
                            Button.StateParcelable.CREATOR.createFromParcel(parcel),
                            parcel.readString()!!,
                        )
                    }

                    override fun newArray(size: Int): Array<Accepted?> = arrayOfNulls(size)
                }
            }
        }

        data class FailureSorryBox(
            val title: String,
            val text: String
        ): StateParcelable() {
            override fun describeContents(): Int = 0

            /**
             * Only two strings are written, and createFromParcel reads them back in the same
             * order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                dest.writeString(text)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<FailureSorryBox> {
                    override fun createFromParcel(parcel: Parcel): FailureSorryBox {
                        return FailureSorryBox(
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<FailureSorryBox?> = arrayOfNulls(size)
                }
            }
        }
    }
}
