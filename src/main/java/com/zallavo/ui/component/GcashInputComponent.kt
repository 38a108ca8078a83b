/*
 * Drives the GCash payment form from one immutable State. bindState pushes a State into the child
 * views and records it. Each child's onStateChanged handler copies currentState with only its
 * changed part, stores it and reports it through onStateChanged, so the host sees every edit as a
 * whole new State. The phone mask watcher routes formatted account-number text through the same
 * path. The updating flag keeps bindState's own writes out of that formatting pass.
 */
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

/**
 * Custom view whose children come from MergeGcashInputBinding, inflated straight into this layout.
 */
class GcashInputComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    private val binding = MergeGcashInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * State most recently pushed into the child views by bindState; it is read only to skip
     * rebinding an equal state.
     */
    private var lastState: State? = null
    /**
     * Latest known form state, updated both by bindState and by the child handlers. It stays null
     * until the end of init, so any handler that fires before then does nothing.
     */
    private var currentState: State? = null
    var onStateChanged: (State) -> Unit = {}
        set(value) {field = value}
    var onProceedClick: () -> Unit = {}
        set(value) {field = value}
    var onSaveTokenChanged: (checked: CheckBox.CheckBoxState) -> Unit = {}
        set(value) {field = value}

    /**
     * The handlers call this inside also, before the outer callback runs, so a host that reads
     * back during onStateChanged already sees the new state stored.
     */
    private fun storeState(newState: State) {
        currentState = newState
    }

    /**
     * True only while bindState applies the account number. beforeFormatting returns it, which
     * makes the mask skip that pass.
     */
    private var updating = false

    /**
     * Terminated mask: input stops at the last slot of MaskPresets.sofortSlots instead of growing
     * past it.
     */
    private val mask = MaskImpl.createTerminated(MaskPresets.sofortSlots)
    private val watcher = MaskFormatWatcher(mask)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        with(binding) {
            lifGcashAccountNumber.prefix.setText(context.getString(StringResources.phone_phillipenes_prefix))
            lifGcashAccountNumber.startIcon.setImageResource(DrawableIds.ic_flag_ph)
            lifGcashAccountNumber.internalBinding.inputLayout.hint = context.getString(StringResources.payment_account_phone_number)
            // Caps raw length at the slot count, so the field can't hold more characters than the
            // terminated mask has slots.
            lifGcashAccountNumber.textView.filters = lifGcashAccountNumber.textView
                .replaceLengthFilter(InputFilter.LengthFilter(MaskPresets.sofortSlots.size))
        }
        // Masks the phone number while typing and mirrors the formatted text into the state
        watcher.installOn(binding.lifGcashAccountNumber.textView)
        watcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String, newValue: String): Boolean = updating
            // Runs after each mask pass and turns the cursor position into a collapsed selection.
            // Example: formatting yields text T with the cursor at 5, so the field becomes T with
            // cursorStart 5 and cursorEnd 5. A new State is emitted only if that differs from the
            // stored field.
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) = currentState?.let {
                val accountNumber = it.accountNumber.copy(
                    text = newFormattedText,
                    cursorStart = formatter.cursorPosition,
                    cursorEnd = formatter.cursorPosition
                )
                if(it.accountNumber != accountNumber) {
                    onStateChanged(it.copy(accountNumber = accountNumber)
                        .also { newState -> storeState(newState) })
                }


                // The listener must return Unit; this line and the ?: Unit cover both the
                // stored-state and the no-state case.
                Unit
            } ?: Unit
        })
        // Changes the field reports itself are merged the same way. The equality check stops an
        // identical report from emitting a duplicate State.
        binding.lifGcashAccountNumber.onStateChanged = { accountNumber ->
            currentState?.let {
                if(it.accountNumber != accountNumber) {
                    onStateChanged(it.copy(accountNumber = accountNumber)
                        .also { newState -> storeState(newState) })
                }

            }
        }
        binding.lifGcashFirstName.onStateChanged = { name ->
            currentState?.let {
                if (it.name != name) {
                    onStateChanged(
                        it.copy(receiverState = it.receiverState.copy(name = name))
                            .also { newState -> storeState(newState) })
                }
            }
        }
        binding.lifGcashLastName.onStateChanged = { lastName ->
            currentState?.let {
                // amountField is State's getter for receiverState.lastName, so this compares
                // against the stored last-name field.
                if (it.amountField != lastName) {
                    onStateChanged(
                        it.copy(receiverState = it.receiverState.copy(lastName = lastName))
                            .also { newState -> storeState(newState) })
                }
            }
        }

        // Message reports only count while screening is NeededMiddleName. Unlike its sibling
        // handlers, this one emits without comparing first.
        binding.mvGcashMessage.onStateChanged = { message ->
            currentState?.let {
                when(val screening = it.screening) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        onStateChanged(it.copy(
                            receiverState = it.receiverState.copy(
                                screening = screening.copy(message = message))
                        ).also { newState -> storeState(newState) })
                    }
                    // With NotNeeded, bindScreening hides these views, and any report from them is
                    // dropped here.
                    MiddleNameScreening.NotNeeded -> Unit
                }
            }
        }
        binding.lifGcashMiddleName.onStateChanged = { inputField ->
            currentState?.let {
                when(val screening = it.screening) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        if (screening.inputMiddleName != inputField) {
                            onStateChanged(
                                it.copy(
                                    receiverState = it.receiverState.copy(
                                        screening = screening.copy(inputMiddleName = inputField))
                                ).also { newState -> storeState(newState) }
                            )
                        }
                    }
                    MiddleNameScreening.NotNeeded -> Unit
                }
            }
        }

        binding.cbGcashMiddleNameIsNotApplicable.onStateChanged = { checkBoxState ->
            currentState?.let {
                when(val screening = it.screening) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        // Storing the new checkbox state does not hide the middle-name field by
                        // itself; bindScreening does that on the next bindState.
                        if (screening.middleNameIsNotApplicable != checkBoxState) {
                            onStateChanged(
                                it.copy(
                                    receiverState = it.receiverState.copy(
                                        screening = screening.copy(middleNameIsNotApplicable = checkBoxState))
                                ).also { newState -> storeState(newState) }
                            )
                        }
                    }
                    MiddleNameScreening.NotNeeded -> Unit
                }
            }
        }

        // The button's state is kept as receiverState.proceedButton, which submitButton reads
        // back.
        binding.bpGcashProceedButton.onStateChanged = { buttonState ->
            currentState?.let {
                if (it.submitButton != buttonState) {
                    onStateChanged(it.copy(
                        receiverState = it.receiverState.copy(proceedButton = buttonState))
                        .also { newState -> storeState(newState) }
                    )
                }
            }
        }
        // Clicks go straight to the host and do not touch State.
        binding.bpGcashProceedButton.setOnClickListener {
            onProceedClick()
        }
        binding.cbGcashSaveToken.onStateChanged = { checkBoxState ->
            currentState?.let {
                // onSaveTokenChanged fires after onStateChanged, and only on a real change, so the
                // new state is already stored when it runs.
                if (it.checkBox != checkBoxState) {
                    onStateChanged(
                        it.copy(receiverState = it.receiverState.copy(saveToken = checkBoxState))
                            .also { newState -> storeState(newState) }
                    )
                    onSaveTokenChanged(checkBoxState)
                }
            }
        }
        // Layout editor previews get sample labels and a Continue button state. At runtime the
        // default State with empty fields is bound.
        val initialState = if (isInEditMode)  {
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
                ), proceedButton = Button.ButtonState("Continue", false),
                )
            )
        } else {
            State()
        }

        // Binding here sets currentState, which every handler above needs before it reacts.
        bindState(initialState)
    }

    /**
     * Parcelable counterpart of State, made of the children's own parcelable states.
     */
    @Parcelize
    data class StateParcelable(
        val accountNumber: InputField.StateParcelable,
        val receiverState: ReceiverUiStateParcelable
    ): Parcelable

    /**
     * Snapshot of the whole form; handlers replace it through copy and never change it in place.
     */
    data class State(
        val accountNumber: InputField.InputFieldState = InputField.InputFieldState(
            label = "",
            text = "",
            isEnabled = true
        ),
        val receiverState: ReceiverUiState = ReceiverUiState()
        ): PaymentFormView {
        /**
         * These PaymentFormView members read the receiver state: submitButton is proceedButton,
         * checkBox is saveToken, amountField is the last-name field, and name is the first-name
         * field.
         */
        override val submitButton: Button.ButtonState
            get() = receiverState.proceedButton
        override val checkBox: CheckBox.CheckBoxState
            get() = receiverState.saveToken
        override val amountField: InputField.InputFieldState
            get() = receiverState.lastName
        override val name: InputField.InputFieldState
            get() = receiverState.name

        val screening: MiddleNameScreening
            get() = receiverState.screening
    }
    /**
     * The message, checkbox and middle-name field are shown only for NeededMiddleName. Example:
     * NeededMiddleName with the box checked shows the message and the checkbox but leaves the
     * middle-name field GONE.
     */
    private fun bindScreening(
        binding: MergeGcashInputBinding,
        screening: MiddleNameScreening
    ) {
        when (screening) {
            is MiddleNameScreening.NeededMiddleName -> {
                binding.mvGcashMessage.visibility = VISIBLE
                binding.mvGcashMessage.setState(screening.message)
                binding.cbGcashMiddleNameIsNotApplicable.visibility = VISIBLE
                binding.cbGcashMiddleNameIsNotApplicable.restoreState(screening.middleNameIsNotApplicable)
                binding.lifGcashMiddleName.visibility = if (screening.middleNameIsNotApplicable.checked) GONE else VISIBLE
                // The field's state is applied even while it is hidden, so after the box is
                // unticked and the state rebound, the field shows its stored text.
                binding.lifGcashMiddleName.applyState(screening.inputMiddleName)
            }

            MiddleNameScreening.NotNeeded -> {
                binding.mvGcashMessage.visibility = GONE
                binding.lifGcashMiddleName.visibility = GONE
                binding.cbGcashMiddleNameIsNotApplicable.visibility = GONE
            }
        }
    }

    /**
     * Rebinds only when newState differs from lastState by data-class equality over every nested
     * part. updating is reset right after the account field, so the user's later typing is
     * formatted again.
     */
    fun bindState(newState: State) = with(binding) {
        if (lastState != newState) {
            updating = true // the state's own number: the mask makes no formatting pass, which would echo it back
            lifGcashAccountNumber.applyState(newState.accountNumber)
            updating = false
            lifGcashFirstName.applyState(newState.name)
            lifGcashLastName.applyState(newState.amountField)
            bindScreening(binding, newState.screening)
            bpGcashProceedButton.applyState(newState.submitButton)
            cbGcashSaveToken.restoreState(newState.checkBox)
            // Both records move together: lastState for the skip check, currentState for the
            // handlers.
            lastState = newState
            storeState(newState)
        }
    }
}
