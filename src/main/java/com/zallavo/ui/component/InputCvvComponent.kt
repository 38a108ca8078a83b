/*
 * A card CVV entry view that shows the masked card number with a brand icon in a disabled field, a
 * masked CVV input and a proceed button. State flows one way: render() pushes a State into the
 * child views and stores it as both rendered and current state. User edits arrive from the mask
 * formatter or the child views; each copies the current state, stores the copy and reports it
 * through the state-changed listener. The init block calls render once with defaults, so a current
 * state exists before any user event. StateParcelable holds the same four fields and writes them
 * to a Parcel in a fixed order that its creator reads back.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.money.brandIcon
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.isSameState
import com.zallavo.ui.widget.replaceLengthFilter
import app.ui.binding.InputCvvComponentBinding
import app.payment11.MaskParser
import payment.card.PaymentSystem
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class InputCvvComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {
    private companion object {}

    data class State(
        val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
        val maskedPan: String = "",
        val inputCvv: InputField.State = InputField.State(
            label = "",
            text = "",
            isEnabled = true
        ),
        val proceedButton: Button.State = Button.State(),
    )

    private val binding = InputCvvComponentBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Last state passed to render; it is compared only to decide whether the CVV field needs
     * reapplying.
     */
    private var renderedState: State? = null
    /**
     * Unlike renderedState, this also follows user edits, so the two differ between renders.
     */
    private var currentState: State? = null
    private fun setCurrentState(value: State) {
        currentState = value
    }

    private var onStateChangedListener: (State) -> Unit = { }
    /**
     * The formatter callback calls this getter, while the child-view callbacks call
     * onStateChangedListener directly; both reach the same function.
     */
    public var onStateChanged: (State) -> Unit
        set(value: (State) -> Unit) {
            onStateChangedListener = value
        }
        get() = onStateChangedListener
    private var onProceedClickListener: () -> Unit = { }
    public var onProceedClick: () -> Unit
        set(value: () -> Unit) {
            onProceedClickListener = value
        }
        get() = onProceedClickListener

    /**
     * isInEditMode is true in the layout editor, so these defaults give the preview sample
     * content; at runtime they are empty or UNKNOWN.
     */
    private fun getDefaultSystem(): PaymentSystem {
        return if (isInEditMode) PaymentSystem.MASTERCARD else PaymentSystem.UNKNOWN
    }

    private fun getDefaultMaskedPan(): String {
        return if (isInEditMode) " • •  1234" else ""
    }

    private fun getDefaultCvvLabel(): String {
        return if (isInEditMode) "CVC/CVV" else ""
    }

    private fun getDefaultButtonTitle(): String {
        return if (isInEditMode) "Отправить" else ""
    }

    /**
     * A terminated mask accepts no characters beyond its slots.
     */
    private val mask = MaskImpl.createTerminated(MaskParser.parseMask("___"))
    private val formatter: FormatWatcher

    init {
        // Replaces any existing length filter with a limit of 3, capping the text even apart from
        // the mask.
        binding.cvvInput.textView.filters = binding.cvvInput.textView.replaceLengthFilter(InputFilter.LengthFilter(3))

        formatter = MaskFormatWatcher(mask).apply {
            installOn(binding.cvvInput.textView)
            setCallback(object : FormattedTextChangeListener {
                // Returning true stops formatting, so text that render applies is not reformatted
                // or reported back as a user edit.
                override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
                    return updatingText
                }

                // Stores the formatted text with a collapsed cursor at the formatter's position;
                // it does nothing until a current state exists.
                override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                    currentState?.let {
                        val newInputCvv =
                            it.inputCvv.copy(
                                text = newFormattedText,
                                cursorStart = formatter.cursorPosition,
                                cursorEnd = formatter.cursorPosition
                            )
                        val newState = it.copy(inputCvv = newInputCvv)
                        setCurrentState(newState)
                        onStateChanged(newState)
                    }
                }
            })
        }

        // Ignores updates that isSameState matches to the stored CVV state, so repeated
        // notifications are not reported twice.
        binding.cvvInput.onStateChanged = { state: InputField.State ->
            currentState
                ?.takeIf { it.inputCvv.isSameState(state).not() }
                ?.let {
                    val newState = currentState
                        ?.copy(inputCvv = state)
                        ?: return@let
                    setCurrentState(newState)
                    onStateChangedListener(newState)
                }
        }

        // Uses plain equality, so only a changed button state is stored and reported.
        binding.proceedButton.onStateChanged = { state: Button.State ->
            currentState
                ?.takeIf { it.proceedButton != state }
                ?.let {
                    val newState = currentState
                        ?.copy(proceedButton = state)
                        ?: return@let
                    setCurrentState(newState)
                    onStateChangedListener(newState)
                }
        }
        binding.proceedButton.setOnClickListener { onProceedClickListener() }

        render(
            State(
                paymentSystem = getDefaultSystem(),
                maskedPan = getDefaultMaskedPan(),
                inputCvv = InputField.State(label = getDefaultCvvLabel(), text = "", isEnabled = true),
                proceedButton = Button.State(getDefaultButtonTitle(), false)
            )
        )
    }

    // Set while the CVV field is rendered so the formatter skips reformatting
    private var updatingText = false
    /**
     * The card field is rebuilt on every call as a disabled field whose label is the masked number
     * and whose text is empty.
     */
    fun render(state: State) {
        val prevState = renderedState

        binding.cardInput.applyState(
            InputField.State(
                label = state.maskedPan,
                text = "",
                isEnabled = false
            )
        )

        binding.cardInput.setEndIcon(state.paymentSystem.brandIcon())
        // On the first render prevState is null, so the CVV field is always applied; after that an
        // unchanged inputCvv is skipped, which leaves the typed text and cursor alone.
        if (prevState?.inputCvv != state.inputCvv) {
            updatingText = true
            binding.cvvInput.applyState(state.inputCvv)
            updatingText = false
        }
        binding.proceedButton.applyState(state.proceedButton)

        renderedState = state
        // Replaces the current state with the rendered one, so any edit not carried in the
        // rendered state is dropped.
        setCurrentState(state)
    }

    /**
     * Moves focus to the CVV text view and returns that view to the caller.
     */
    fun focusCvvInput(): TextView {
        binding.cvvInput.textView.requestFocus()
        return binding.cvvInput.textView
    }

    class StateParcelable(
        val paymentSystem: PaymentSystem,
        val maskedPan: String,
        val inputCvv: InputField.StateParcelable,
        val proceedButton: Button.StateParcelable
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> =
                object : Parcelable.Creator<StateParcelable> {

                    // Reads the fields in the order writeToParcel writes them. A null string makes
                    // the !! throw, and an unknown brand name makes valueOf throw
                    // IllegalArgumentException.
                    override fun createFromParcel(parcel: Parcel) = StateParcelable(
                        paymentSystem = PaymentSystem.valueOf(parcel.readString()!!),
                        maskedPan = parcel.readString()!!,
                        inputCvv = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                        proceedButton = Button.StateParcelable.CREATOR.createFromParcel(parcel),
                    )

                    // Returns an array of the requested size with every slot null.
                    override fun newArray(size: Int) = Array(size) { null as StateParcelable? }
                }
        }

        /**
         * Compares the same four fields that hashCode combines, so equal objects hash equally.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateParcelable) return false

            if (paymentSystem != other.paymentSystem) return false
            if (maskedPan != other.maskedPan) return false
            if (inputCvv != other.inputCvv) return false
            if (proceedButton != other.proceedButton) return false

            return true
        }

        override fun hashCode(): Int {
            var result = paymentSystem.hashCode()
            result = 31 * result + maskedPan.hashCode()
            result = 31 * result + inputCvv.hashCode()
            result = 31 * result + proceedButton.hashCode()
            return result
        }

        override fun toString(): String {
            return "StateParcelable(paymentSystem=$paymentSystem, maskedPan=$maskedPan, inputCvv=$inputCvv, proceedButton=$proceedButton)"
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Written as the enum name so createFromParcel can restore it with valueOf; the field
            // order here must match the read order.
            dest.writeString(paymentSystem.name)
            dest.writeString(maskedPan)
            inputCvv.writeToParcel(dest, flags)
            proceedButton.writeToParcel(dest, flags)
        }
    }
}
