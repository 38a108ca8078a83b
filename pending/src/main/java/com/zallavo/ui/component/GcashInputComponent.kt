package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.payment11.MaskPresets
import app.payment11.PaymentFormView
import app.resources7.DrawableIds
import app.resources7.StringResources
import app.ui.binding.MergeGcashInputBinding
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.replaceLengthFilter
import kotlinx.parcelize.Parcelize
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

internal class GcashInputComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr, defStyleRes) {

    private val binding = MergeGcashInputBinding.inflate(LayoutInflater.from(context), this)

    private var lastState: State? = null
    private var currentState: State? = null
    var onStateChanged: (State) -> Unit = {}
        set(value) {field = value}
    var onProceedClick: () -> Unit = {}
        set(value) {field = value}
    var onSaveTokenChanged: (checked: CheckBox.CheckBoxState) -> Unit = {}
        set(value) {field = value}

    private fun storeState(newState: State) {
        currentState = newState
    }

    private var updating = false

    private val mask = MaskImpl.createTerminated(MaskPresets.phoneSlots())
    private val watcher = MaskFormatWatcher(mask)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        with(binding) {
            accountNumberField.prefix.setText(context.getString(StringResources.phone_phillipenes_prefix))
            accountNumberField.startIcon.setImageResource(DrawableIds.ic_flag_ph)
            accountNumberField.internalBinding.root.hint = context.getString(StringResources.payment_account_phone_number)
            // Caps the raw length at the number of mask slots, so typing can never run past the
            // phone mask.
            accountNumberField.textView.filters = accountNumberField.textView
                .replaceLengthFilter(InputFilter.LengthFilter(MaskPresets.phoneSlots().size))
        }
        // Masks the phone number while typing and mirrors the formatted text into the state
        watcher.installOn(binding.accountNumberField.textView)
        watcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String, newValue: String): Boolean = updating
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) = currentState?.let {
                // Start and end get the same value, leaving a collapsed cursor with no selection.
                val accountNumber = it.accountNumber.copy(
                    value = newFormattedText,
                    cursorStart = formatter.cursorPosition,
                    cursorEnd = formatter.cursorPosition
                )
                // Emits only on a real change, so the formatter reporting text that is already in
                // the state does not loop back through onStateChanged.
                if(it.accountNumber != accountNumber) {
                    // storeState runs inside also, before onStateChanged receives the value, so a
                    // callback that reads or rebinds already sees the new state.
                    onStateChanged(it.copy(accountNumber = accountNumber)
                        .also { newState -> storeState(newState) })
                }


                // Keeps the let result Unit, matching the callback's return type on both the
                // changed and unchanged paths.
                Unit
            } ?: Unit
        })
        binding.accountNumberField.onStateChanged = { accountNumber ->
            currentState?.let {
                if(it.accountNumber != accountNumber) {
                    onStateChanged(it.copy(accountNumber = accountNumber)
                        .also { newState -> storeState(newState) })
                }

            }
        }
        binding.firstNameField.onStateChanged = { name ->
            currentState?.let {
                if (it.name != name) {
                    onStateChanged(
                        it.copy(receiverState = it.receiverState.copy(name = name))
                            .also { newState -> storeState(newState) })
                }
            }
        }
        binding.lastNameField.onStateChanged = { lastName ->
            currentState?.let {
                // amountField returns receiverState.lastName, so this compares like with like.
                if (it.amountField != lastName) {
                    onStateChanged(
                        it.copy(receiverState = it.receiverState.copy(lastName = lastName))
                            .also { newState -> storeState(newState) })
                }
            }
        }

        // Unlike the other fields, this emits on every callback without an equality check.
        binding.message.onStateChanged = { message ->
            currentState?.let {
                // Edits made while screening is NotNeeded are ignored, since that state has no
                // message or middle-name data to update.
                when(val screening = it.screening) {
                    is ReceiverValidationState.NeededMiddleName -> {
                        onStateChanged(it.copy(
                            receiverState = it.receiverState.copy(
                                screening = screening.copy(message = message))
                        ).also { newState -> storeState(newState) })
                    }
                    ReceiverValidationState.NotNeeded -> Unit
                }
            }
        }
        binding.middleNameField.onStateChanged = { inputField ->
            currentState?.let {
                when(val screening = it.screening) {
                    is ReceiverValidationState.NeededMiddleName -> {
                        if (screening.inputMiddleName != inputField) {
                            onStateChanged(
                                it.copy(
                                    receiverState = it.receiverState.copy(
                                        screening = screening.copy(inputMiddleName = inputField))
                                ).also { newState -> storeState(newState) }
                            )
                        }
                    }
                    ReceiverValidationState.NotNeeded -> Unit
                }
            }
        }

        binding.middleNameCheckBox.onStateChanged = { checkBoxState ->
            currentState?.let {
                when(val screening = it.screening) {
                    is ReceiverValidationState.NeededMiddleName -> {
                        if (screening.middleNameIsNotApplicable != checkBoxState) {
                            onStateChanged(
                                it.copy(
                                    receiverState = it.receiverState.copy(
                                        screening = screening.copy(middleNameIsNotApplicable = checkBoxState))
                                ).also { newState -> storeState(newState) }
                            )
                        }
                    }
                    ReceiverValidationState.NotNeeded -> Unit
                }
            }
        }

        binding.proceedButton.onStateChanged = { buttonState ->
            currentState?.let {
                if (it.submitButton != buttonState) {
                    onStateChanged(it.copy(
                        receiverState = it.receiverState.copy(proceedButton = buttonState))
                        .also { newState -> storeState(newState) }
                    )
                }
            }
        }
        binding.proceedButton.setOnClickListener {
            onProceedClick()
        }
        binding.saveTokenCheckBox.onStateChanged = { checkBoxState ->
            currentState?.let {
                if (it.checkBox != checkBoxState) {
                    onStateChanged(
                        it.copy(receiverState = it.receiverState.copy(saveToken = checkBoxState))
                            .also { newState -> storeState(newState) }
                    )
                    // Fires only after the state has been emitted, and only when the checkbox
                    // value actually changed.
                    onSaveTokenChanged(checkBoxState)
                }
            }
        }
        // The preview in the layout editor gets filled-in labels; at runtime all fields start
        // empty.
        val initialState = if (isInEditMode)  {
            State(
                accountNumber = InputField.InputFieldState(
                    text = "CPF number",
                    value = "",
                    enabled = true
                ),
                receiverState = ReceiverUiState(
                    name = InputField.InputFieldState(
                        text = "First name",
                        value = "",
                        enabled = true
                    ),
                    lastName = InputField.InputFieldState(
                    text = "Last name",
                    value = "",
                    enabled = true
                ), proceedButton = Button.ButtonState("Continue", false),
                )
            )
        } else {
            State()
        }

        // Listeners are already attached, but currentState is still null during this first bind,
        // so any callbacks that applyState raises are dropped.
        bindState(initialState)
    }

    @Parcelize
    data class StateParcelable(
        val accountNumber: InputField.StateParcelable,
        val receiverState: ReceiverUiStateParcelable
    ): Parcelable

    data class State(
        val accountNumber: InputField.InputFieldState = InputField.InputFieldState(
            text = "",
            value = "",
            enabled = true
        ),
        val receiverState: ReceiverUiState = ReceiverUiState()
        ): PaymentFormView {
        override val submitButton: Button.ButtonState
            get() = receiverState.proceedButton
        override val checkBox: CheckBox.CheckBoxState
            get() = receiverState.saveToken
        /**
         * Backed by the last-name state; bindState and the last-name listener both read it through
         * this property.
         */
        override val amountField: InputField.InputFieldState
            get() = receiverState.lastName
        override val name: InputField.InputFieldState
            get() = receiverState.name

        val screening: ReceiverValidationState
            get() = receiverState.screening
    }
    private fun bindScreening(
        binding: MergeGcashInputBinding,
        screening: ReceiverValidationState
    ) {
        when (screening) {
            is ReceiverValidationState.NeededMiddleName -> {
                binding.message.visibility = VISIBLE
                binding.message.state = screening.message
                binding.middleNameCheckBox.visibility = VISIBLE
                binding.middleNameCheckBox.restoreState(screening.middleNameIsNotApplicable)
                // A checked "not applicable" box hides the middle-name input, but its state is
                // still applied so the text comes back when the box is unchecked.
                binding.middleNameField.visibility = if (screening.middleNameIsNotApplicable.checked) GONE else VISIBLE
                binding.middleNameField.applyState(screening.inputMiddleName)
            }

            // All three middle-name views are hidden together; their stored values are not
            // touched.
            ReceiverValidationState.NotNeeded -> {
                binding.message.visibility = GONE
                binding.middleNameField.visibility = GONE
                binding.middleNameCheckBox.visibility = GONE
            }
        }
    }

    fun bindState(newState: State) = with(binding) {
        // Skips the whole rebind when the state equals the one bound last, so re-sending an
        // unchanged state never touches the widgets. lastState changes only here, while
        // currentState also follows user edits.
        if (lastState != newState) {
            accountNumberField.applyState(newState.accountNumber)
            firstNameField.applyState(newState.name)
            lastNameField.applyState(newState.amountField)
            bindScreening(binding, newState.screening)
            proceedButton.applyState(newState.submitButton)
            saveTokenCheckBox.restoreState(newState.checkBox)
            lastState = newState
            // Listeners build their next state by copying currentState, so it must match what the
            // widgets now show.
            storeState(newState)
        }
    }
}
