/*
 * Shows a mobile-money payment form (country prefix and flag, masked phone number,
 * service-provider picker, first and last name, an optional middle-name step, a save-token
 * checkbox and a proceed button) and keeps it in step with an immutable State. The host pushes a
 * State through render, which applies each part to its child widget and stores it as both the
 * rendered and the current state. Each widget's change listener copies the current State with its
 * one changed part, stores the copy and passes the whole new State to onStateChanged. While
 * currentState is null, the listeners do nothing.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.replaceLengthFilter
import app.ui.binding.MobileMoneyInputBinding
import kotlinx.parcelize.Parcelize
import app.payment11.MaskPresets
import app.payment11.PaymentFormView
import app.resources7.DrawableIds
import app.resources7.StringResources
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class MobileMoneyInputComponent : ConstraintLayout {

    /**
     * Passing this as the parent attaches the inflated views to this layout during field
     * initialisation, before the constructor body runs.
     */
    private val binding = MobileMoneyInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Called with the whole new State after any child widget change; currentState already holds
     * that State when it runs.
     */
    var onStateChanged: (State) -> Unit = {}
    var onProceedClick: () -> Unit = {}
    /**
     * Fired only by the save-token checkbox, after onStateChanged, with just the checkbox's new
     * state.
     */
    var onSaveTokenChanged: (CheckBox.State) -> Unit = {}
    var onServiceProviderClicked: () -> Unit = {}

    /**
     * Last State passed to render, used only to skip re-applying an equal one.
     */
    private var renderedState: State? = null
    /**
     * Starts equal to renderedState and then follows each user edit, so the two differ between an
     * edit and the next render.
     */
    private var currentState: State? = null

    // Returned from the mask watcher before each formatting pass
    private var formatEnabled = false

    /**
     * A terminated mask keeps no input beyond its last slot.
     */
    private val phoneMask = MaskImpl.createTerminated(MaskPresets.wbankSlots)
    private val maskWatcher: MaskFormatWatcher

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) : super(context, attrs, defStyleAttr) {

        // Fills the parent's width and wraps its height whatever the XML attributes say; params a
        // parent assigns later replace these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.accountNumber.internalBinding.inputLayout.hint =
            context.getString(StringResources.mobile_account_phone_number)
        // Caps the field at the mask's slot count, so the filter and the mask agree on the longest
        // text. For example, a preset of 12 slots allows at most 12 characters.
        binding.accountNumber.textView.filters = replaceLengthFilter(
            binding.accountNumber.textView,
            InputFilter.LengthFilter(MaskPresets.wbankSlots.size)
        )

        maskWatcher = MaskFormatWatcher(phoneMask).apply {
            // The watcher is bound to the phone text view, so every text change there passes
            // through phoneMask.
            installOn(binding.accountNumber.textView)

            setCallback(object : FormattedTextChangeListener {
                override fun beforeFormatting(
                    oldValue: String,
                    newValue: String
                ): Boolean {
                    return formatEnabled
                }

                override fun onTextFormatted(
                    formatter: FormatWatcher,
                    newFormattedText: String
                ) {
                    // Builds a new account-number state from the formatted text and collapses the
                    // cursor to the formatter's position. For example, a cursorPosition of 5 gives
                    // cursorStart = cursorEnd = 5.
                    currentState?.let { currentState ->
                        val newState = currentState.accountNumber.copy(
                            text = newFormattedText,
                            cursorStart = formatter.cursorPosition,
                            cursorEnd = formatter.cursorPosition
                        )
                        // Emits only when the text or cursor really changed, so a pass that yields
                        // the same field state produces no callback.
                        if (currentState.accountNumber != newState) {
                            onStateChanged
                                .invoke(currentState.copy(accountNumber = newState)
                                    .also { formedState ->
                                        this@MobileMoneyInputComponent.currentState = formedState
                                    })
                        }
                    }
                }

            })
        }


        // Replaces the whole accountNumber part. This listener and the mask callback both write
        // that part, so whichever runs last decides what currentState holds.
        binding.accountNumber.onStateChanged = { newState ->
            currentState?.let { currentState ->
                if (currentState.accountNumber != newState) {
                    currentState.copy(
                        accountNumber = newState
                    )
                        .also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                }
            }
        }

        // The comparison reads State.name, which returns receiverState.name, the same value the
        // copy writes.
        binding.firstName.onStateChanged = { newState ->
            currentState?.let { currentState ->
                if (currentState.name != newState) {
                    currentState.copy(
                        receiverState = currentState.receiverState.copy(
                            name = newState
                        )
                    )
                        .also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                }
            }
        }

        // amountField returns receiverState.lastName, so the check and the write touch the same
        // value.
        binding.lastName.onStateChanged = { newState ->
            currentState?.let { currentState ->
                if (currentState.amountField != newState) {
                    currentState.copy(
                        receiverState = currentState.receiverState.copy(
                            lastName = newState
                        )
                    )
                        .also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                }
            }
        }
        // Stored only while the screening step is NeededMiddleName and dropped otherwise. Unlike
        // the other listeners, there is no equality check, so every callback emits a new State.
        binding.message.onStateChanged = { newState ->
            currentState?.let { currentState ->
                val receiverStep = currentState.receiverStep
                if (receiverStep is MiddleNameScreening.NeededMiddleName) {
                    currentState.copy(
                        receiverState = currentState.receiverState.copy(
                            screening = receiverStep.copy(
                                message = newState
                            )
                        )
                    )
                        .also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                }
            }
        }
        // The middle-name text lives inside the screening copy, so it is kept only while that step
        // is NeededMiddleName.
        binding.middleName.onStateChanged = { newState ->
            currentState?.let { currentState ->
                val receiverStep = currentState.receiverStep
                if (receiverStep is MiddleNameScreening.NeededMiddleName) {
                    if (receiverStep.inputMiddleName != newState) {
                        currentState.copy(
                            receiverState = currentState.receiverState.copy(
                                screening = receiverStep.copy(
                                    inputMiddleName = newState
                                )
                            )
                        ).also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                    }
                }
            }
        }

        // Only the stored state changes here. Showing or hiding the middle-name field waits for
        // the next render, because renderState reads this flag.
        binding.middleNameCheckBox.onStateChanged = { newState ->
            currentState?.let { currentState ->
                val receiverStep = currentState.receiverStep
                if (receiverStep is MiddleNameScreening.NeededMiddleName) {
                    if (receiverStep.middleNameIsNotApplicable != newState) {
                        currentState.copy(
                            receiverState = currentState.receiverState.copy(
                                screening = receiverStep.copy(
                                    middleNameIsNotApplicable = newState
                                )
                            )
                        ).also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                    }
                }
            }
        }

        binding.proceedButton.onStateChanged = { newState ->
            currentState?.let { currentState ->
                if (currentState.submitButton != newState) {
                    currentState.copy(
                        receiverState = currentState.receiverState.copy(
                            proceedButton = newState
                        )
                    )
                        .also {
                            this@MobileMoneyInputComponent.currentState = it
                            onStateChanged.invoke(it)
                        }
                }
            }
        }

        // Clicks are forwarded without touching currentState.
        binding.serviceProvider.setOnClickListener {
            onServiceProviderClicked.invoke()
        }

        binding.proceedButton.setOnClickListener {
            onProceedClick.invoke()
        }

        // Emits the whole State first, then the checkbox-only callback, so onSaveTokenChanged sees
        // currentState already updated.
        binding.saveTokenCheckBox.onStateChanged = { newState ->
            currentState?.let { currentState ->
                if (currentState.checkBox != newState) {
                    currentState.copy(
                        receiverState = currentState.receiverState.copy(
                            saveToken = newState
                        )
                    ).also {
                        this@MobileMoneyInputComponent.currentState = it
                        onStateChanged.invoke(it)
                        onSaveTokenChanged.invoke(newState)
                    }
                }
            }
        }

        // Preview mode overrides
        if (isInEditMode) {
            // Layout preview shows filled-in labels for the phone and name fields and the button.
            render(
                State(
                    prefix = context.getString(StringResources.mobile_phone_kenya_prefix),
                    flag = DrawableIds.ic_flag_ke,
                    accountNumber = InputField.State("Phone", "", true),
                    receiverState = ReceiverUiState(
                        name = InputField.State("First name", "", true),
                        lastName = InputField.State("Last name", "", true),
                        proceedButton = Button.State("Continue", false)
                    )
                )
            )
        } else {
            // At runtime, only the prefix and flag are set and every other part keeps its default.
            // This render also makes currentState non-null, which turns the listeners on.
            render(
                State(
                    prefix = context.getString(StringResources.mobile_phone_kenya_prefix),
                    flag = DrawableIds.ic_flag_ke,
                )
            )
        }
    }

    fun render(state: State) {
        // Data-class equality means a new State instance with equal contents is skipped too.
        if (renderedState == state) {
            return
        }

        state.run {
            binding.accountNumber.prefix.text = prefix
            binding.accountNumber.startIcon.setImageResource(flag)
            formatEnabled = true // the state's own number: the mask makes no formatting pass, which would echo it back
            binding.accountNumber.applyState(accountNumber)
            // Reset right after, so later text the user types is formatted by the mask again.
            formatEnabled = false
            binding.serviceProvider.bindState(serviceProvider)
            binding.firstName.applyState(name)
            // The last-name widget is fed from amountField, which State maps to
            // receiverState.lastName.
            binding.lastName.applyState(amountField)
            renderState(binding, receiverStep)
            binding.proceedButton.applyState(submitButton)
            binding.saveTokenCheckBox.restoreState(checkBox)
        }

        // Both fields are set only after all widgets are applied, so any listener fired during the
        // applyState calls still compares against the previous State.
        renderedState = state
        currentState = state
    }

    private fun renderState(binding: MobileMoneyInputBinding, state: MiddleNameScreening) {
        // Only the NeededMiddleName step shows the message, checkbox and middle-name field; any
        // other step hides all three.
        if (state is MiddleNameScreening.NeededMiddleName) {
            binding.message.setVisibility(View.VISIBLE)
            binding.message.setState(state.message)
            binding.middleNameCheckBox.setVisibility(View.VISIBLE)
            binding.middleNameCheckBox.restoreState(state.middleNameIsNotApplicable)
            // For example, if middleNameIsNotApplicable is checked, the field is GONE. Its text is
            // still applied, so it comes back intact when the box is cleared.
            binding.middleName.setVisibility(if (!state.middleNameIsNotApplicable.checked) View.VISIBLE else View.GONE)
            binding.middleName.applyState(state.inputMiddleName)
        } else {
            binding.message.setVisibility(View.GONE)
            binding.middleName.setVisibility(View.GONE)
            binding.middleNameCheckBox.setVisibility(View.GONE)
        }
    }

    typealias MobileMoneyState = State

    /**
     * Every part except prefix and flag has a default, so a State built from those two alone gives
     * empty fields and default button, spinner and checkbox states.
     */
    data class State(
        val prefix: String,
        val flag: Int,
        val accountNumber: InputField.State = InputField.State("", "", true),
        val serviceProvider: ButtonSpinner.State = ButtonSpinner.State(Button.State(), false),
        val receiverState: ReceiverUiState = ReceiverUiState()
    ) : PaymentFormView {

        /**
         * The form-interface members are read-through getters onto receiverState: submitButton to
         * proceedButton, checkBox to saveToken, amountField to lastName and name to name.
         */
        override val submitButton: Button.State get() {
            return receiverState.proceedButton
        }

        override val checkBox: CheckBox.State get() {
            return receiverState.saveToken
        }

        override val amountField: InputField.State get() {
            return receiverState.lastName
        }

        override val name: InputField.State get() {
            return receiverState.name
        }

        val receiverStep
            get(): MiddleNameScreening {
                return receiverState.screening
            }
    }

    /**
     * Mirrors State's five fields with their parcelable counterparts, so the form can be written
     * to a Parcel.
     */
    @Parcelize
    data class StateParcelable(
        val prefix: String,
        val flag: Int,
        val accountNumber: InputField.StateParcelable,
        val serviceProvider: ButtonSpinner.StateParcelable,
        val receiverState: ReceiverUiStateParcelable
    ) : Parcelable
}
