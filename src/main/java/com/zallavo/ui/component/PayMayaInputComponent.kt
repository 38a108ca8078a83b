/*
 * Hosts a Philippine phone-number entry, first and last name fields, an optional middle-name
 * block, a proceed button and a save-token checkbox, all driven by one immutable State. The host
 * pushes a State through renderState, which applies each part to its child view and records it as
 * both the last rendered and the current state. Each child's listener copies the current State
 * with its new part, stores that copy as currentState and then reports it through onStateChanged.
 * The phone text passes through a decoro mask whose formatting callback feeds the formatted text
 * and caret back the same way.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zallavo.ui.component.MiddleNameScreening.NeededMiddleName
import com.zallavo.ui.component.MiddleNameScreening.NotNeeded
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.replaceLengthFilter
import app.ui.binding.PaymayaInputBinding
import app.payment11.MaskPresets
import app.payment11.PaymentFormView
import app.resources7.DrawableIds
import app.resources7.StringResources
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class PayMayaInputComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {
    /**
     * Passing this view as the parent makes the inflated views children of this component.
     */
    private val binding = PaymayaInputBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Receives each new State only after currentState already holds it, so a handler that reads
     * back sees the same value.
     */
    var onStateChanged: (State) -> Unit = {}
    var onProceedClick: () -> Unit = {}
    var onSaveTokenChanged: (CheckBox.CheckBoxState) -> Unit = {}
    private val phoneMask: MaskImpl =
        MaskImpl.createTerminated(MaskPresets.pixSlots)
    private val phoneWatcher = MaskFormatWatcher(phoneMask)
    /**
     * Only renderState sets this; it exists so that re-rendering an identical State does nothing.
     */
    private var lastRenderedState: State? = null
    /**
     * Advances on every child edit as well as on render, so it can run ahead of lastRenderedState;
     * while it is null every listener below does nothing.
     */
    private var currentState: State? = null
    /**
     * Read only by beforeFormatting below; renderState raises it around applying the account
     * number.
     */
    private var saveTokenEnabled = false

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.accountNumberInput.prefix.text =
            context.getString(StringResources.phone_phillipenes_prefix)
        binding.accountNumberInput.startIcon.setImageResource(DrawableIds.ic_flag_ph)
        binding.accountNumberInput.internalBinding.inputLayout.hint =
            context.getString(StringResources.payment_account_phone_number)
        // Caps typed length at the number of mask slots, replacing any length filter already on
        // the field rather than adding a second one.
        binding.accountNumberInput.textView.filters =
            binding.accountNumberInput.textView.replaceLengthFilter(
                InputFilter.LengthFilter(MaskPresets.pixSlots.size)
            )
        phoneWatcher.installOn(binding.accountNumberInput.textView)
        // Keeps the account number state in sync with the masked phone text.
        phoneWatcher.setCallback(object : FormattedTextChangeListener {
            // Returning true skips the formatting pass, which renderState relies on while it
            // writes the state's own number.
            override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
                return saveTokenEnabled
            }

            // Both cursor ends take formatter.cursorPosition, so the selection collapses to a single caret
            // after formatting.
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                currentState?.let { state ->
                    val formattedState = state.accountNumber.copy(
                        text = newFormattedText,
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition
                    )
                    // Reports nothing when formatting changed neither text nor caret. For example,
                    // a caret already at 5 and an unchanged text give an equal copy, so no
                    // callback fires.
                    if (state.accountNumber != formattedState) {
                        onStateChanged.invoke(
                            state.copy(accountNumber = formattedState).also {
                                currentState = it
                            }
                        )
                    }
                }
            }
        })
        // Same copy-store-report pattern as the mask callback; the equality check keeps a field
        // echoing an identical state from producing a redundant callback.
        binding.accountNumberInput.onStateChanged = { fieldState ->
            currentState?.let { state ->
                if (state.accountNumber != fieldState) {
                    onStateChanged.invoke(
                        state.copy(accountNumber = fieldState).also {
                            currentState = it
                        }
                    )
                }
            }
        }
        binding.firstNameInput.onStateChanged = { fieldState ->
            currentState?.let { state ->
                if (state.name != fieldState) {
                    onStateChanged.invoke(
                        state.copy(
                            receiverState = state.receiverState.copy(name = fieldState)
                        ).also {
                            currentState = it
                        }
                    )
                }
            }
        }
        // amountField is State's name for receiverState.lastName, so this compares the last-name
        // field against its own stored value.
        binding.lastNameInput.onStateChanged = { fieldState ->
            currentState?.let { state ->
                if (state.amountField != fieldState) {
                    onStateChanged.invoke(
                        state.copy(
                            receiverState = state.receiverState.copy(lastName = fieldState)
                        ).also {
                            currentState = it
                        }
                    )
                }
            }
        }
        // Message changes only matter while screening is NeededMiddleName; with NotNeeded they are
        // dropped, since the view is hidden then.
        binding.messageView.onStateChanged = {
            currentState?.let { state ->
                when (val screening = state.receiverDisplayState) {
                    is NeededMiddleName -> onStateChanged.invoke(
                        state.copy(
                            receiverState = state.receiverState.copy(
                                screening = screening.copy(
                                    message = it
                                )
                            )
                        ).also {
                            currentState = it
                        }
                    )
                    NotNeeded -> Unit
                }
            }
        }
        binding.middleNameInput.onStateChanged = { fieldState ->
            currentState?.let { state ->
                when (val screening = state.receiverDisplayState) {
                    is NeededMiddleName -> if (screening.inputMiddleName != fieldState) {
                        onStateChanged.invoke(
                            state.copy(
                                receiverState = state.receiverState.copy(
                                    screening = screening.copy(
                                        inputMiddleName = fieldState
                                    )
                                )
                            ).also {
                                currentState = it
                            }
                        )
                    }
                    NotNeeded -> Unit
                }
            }
        }
        // The checkbox value is stored inside the screening; renderViews later uses its checked
        // flag to show or hide the middle-name input.
        binding.middleNameNotApplicable.onStateChanged = {
            currentState?.let { state ->
                when (val screening = state.receiverDisplayState) {
                    is NeededMiddleName -> if (screening.middleNameIsNotApplicable != it) {
                        onStateChanged.invoke(
                            state.copy(
                                receiverState = state.receiverState.copy(
                                    screening = screening.copy(
                                        middleNameIsNotApplicable = it
                                    )
                                )
                            ).also {
                                currentState = it
                            }
                        )
                    }
                    NotNeeded -> Unit
                }
            }
        }
        binding.proceedButton.onStateChanged = { buttonState ->
            currentState?.let { state ->
                if (state.submitButton != buttonState) {
                    onStateChanged.invoke(
                        state.copy(
                            receiverState = state.receiverState.copy(proceedButton = buttonState)
                        ).also {
                            currentState = it
                        }
                    )
                }
            }
        }
        // The lambda reads onProceedClick at click time, so a handler assigned after construction
        // is still the one called.
        binding.proceedButton.setOnClickListener { onProceedClick() }
        binding.saveToken.onStateChanged = { checkBoxState ->
            currentState?.let { state ->
                if (state.checkBox != checkBoxState) {
                    onStateChanged.invoke(
                        state.copy(
                            receiverState = state.receiverState.copy(saveToken = checkBoxState)
                        ).also {
                            currentState = it
                        }
                    )
                    // Runs after onStateChanged, so the host's state already contains the new
                    // checkbox value when this extra callback arrives.
                    onSaveTokenChanged(checkBoxState)
                }
            }
        }
        // isInEditMode is true in the layout editor preview, where sample labels and a disabled
        // Continue button make the preview meaningful; at runtime the default empty State is
        // rendered.
        val initialState = if (isInEditMode) {
            State(
                accountNumber = InputField.InputFieldState(
                    label = "CPF number",
                    text = "",
                    isEnabled = true
                ),
                receiverState = ReceiverUiState(
                    name = InputField.InputFieldState(
                        label = "First name",
                        text = "",
                        isEnabled = true
                    ),
                    lastName = InputField.InputFieldState(
                        label = "Last name",
                        text = "",
                        isEnabled = true
                    ),
                    proceedButton = Button.ButtonState("Continue", false)
                )
            )
        } else {
            State()
        }
        // Rendering here leaves currentState non-null, which every listener above needs before it
        // can report anything.
        renderState(initialState)
    }

    fun renderState(state: State) {
        // Uses data-class equality, so a structurally equal State is skipped even if it is a
        // different instance.
        if (lastRenderedState == state) return
        with(binding) {
            saveTokenEnabled = true // the state's own number: the mask makes no formatting pass, which would echo it back
            // The flag is lowered right after this call, so only this write bypasses formatting;
            // later user typing is formatted again.
            accountNumberInput.applyState(state.accountNumber)
            saveTokenEnabled = false
            firstNameInput.applyState(state.name)
            lastNameInput.applyState(state.amountField)
            renderViews(state.receiverDisplayState)
            proceedButton.applyState(state.submitButton)
            // The checkbox is restored rather than applied, matching how renderViews sets
            // middleNameNotApplicable.
            saveToken.restoreState(state.checkBox)
        }
        lastRenderedState = state
        currentState = state
    }

    /**
     * An extension on the binding so it can reach the child views directly; visibility follows the
     * screening variant.
     */
    private fun PaymayaInputBinding.renderViews(state: MiddleNameScreening) {
        when (state) {
            NotNeeded -> {
                // androidx isVisible = false sets GONE, the same outcome as the isGone calls
                // below.
                messageView.isVisible = false
                middleNameInput.isGone = true
                middleNameNotApplicable.isGone = true
            }
            is NeededMiddleName -> {
                messageView.isVisible = true
                messageView.setState(state.message)
                middleNameNotApplicable.isVisible = true
                middleNameNotApplicable.restoreState(state.middleNameIsNotApplicable)
                // If the not-applicable box is checked, the input is hidden yet still receives its
                // state on the next line, so its contents survive a later uncheck.
                middleNameInput.isVisible = !state.middleNameIsNotApplicable.checked
                middleNameInput.applyState(state.inputMiddleName)
            }
        }
    }

    /**
     * Parcelable wrapper that writes the account number and then the receiver state into one
     * parcel.
     */
    data class StateParcelable(
        val accountNumber: InputField.StateParcelable,
        val receiverState: ReceiverUiStateParcelable
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // createFromParcel reads the two parts in this same order; changing either order
            // breaks restoring.
            accountNumber.writeToParcel(dest, flags)
            receiverState.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = object : Parcelable.Creator<StateParcelable> {
                override fun createFromParcel(parcel: Parcel): StateParcelable {
                    // Each part is rebuilt by its own parcelize-generated creator, read
                    // sequentially from the shared parcel.
                    return StateParcelable(
                        accountNumber = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                        receiverState = kotlinx.parcelize.parcelableCreator<ReceiverUiStateParcelable>().createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<StateParcelable?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    typealias PayMayaInputState = State


    /**
     * Defaults give an enabled, empty, unlabelled account field and a default receiver state,
     * which is what renderState shows outside edit mode.
     */
    data class State(
        val accountNumber: InputField.InputFieldState = InputField.InputFieldState(
            label = "",
            text = "",
            isEnabled = true
        ),
        val receiverState: ReceiverUiState = ReceiverUiState()
    ) : PaymentFormView {
        /**
         * These getters map the PaymentFormView members onto receiverState fields, so the
         * form-level names and the receiver fields always refer to the same values.
         */
        val receiverDisplayState get() = receiverState.screening
        override val submitButton get() = receiverState.proceedButton
        override val checkBox get() = receiverState.saveToken
        override val name get() = receiverState.name
        /**
         * amountField returns the last-name field; the listeners and renderState use it as such.
         */
        override val amountField get() = receiverState.lastName
    }
}
