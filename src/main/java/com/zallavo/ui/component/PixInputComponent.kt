/*
 * Renders a PixInputState onto a form of inflated child widgets for entering Pix payment details,
 * and turns each child's edits back into new immutable state copies. State comes in through
 * setState, which binds every child and records the state as both renderedState and currentState.
 * User edits go out through each child's onStateChanged handler: it copies currentState with one
 * changed field, stores the copy via updateState and passes it to onStateChanged. Clicks on the
 * proceed and account type buttons go to their own callbacks without touching state. Child edits
 * only reach the state once setState has run, which init does, because every handler does nothing
 * while currentState is null.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import app.ui.binding.PixInputBinding
import kotlinx.parcelize.Parcelize
import app.payment11.PaymentFormView

class PixInputComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the parent, and declared above the init block so the child
     * widgets already exist when init attaches their handlers.
     */
    private val binding = PixInputBinding.inflate(LayoutInflater.from(context), this)

    // Last state pushed in through setState, used to skip re-rendering the same state
    private var renderedState: PixInputState? = null
    // Latest state, including edits made by the user in the child views
    private var currentState: PixInputState? = null

    /**
     * Defaults to a no-op so the handlers can invoke it without a null check; it is replaced
     * through onStateChanged.
     */
    private var stateChangedListener: (PixInputState) -> Unit = {}

    /**
     * Receives each state produced by a user edit after currentState has been updated; states
     * pushed in through setState are not reported here.
     */
    var onStateChanged: (PixInputState) -> Unit
        get() = stateChangedListener
        set(value) {
            stateChangedListener = value
        }

    private var proceedClickListener: () -> Unit = {}

    var onProceedClick: () -> Unit
        get() = proceedClickListener
        set(value) {
            proceedClickListener = value
        }

    /**
     * Fires only for save-token checkbox edits, and only after onStateChanged has already received
     * the same edit.
     */
    private var saveTokenChangedListener: (CheckBox.CheckBoxState) -> Unit = {}

    var onSaveTokenChanged: (CheckBox.CheckBoxState) -> Unit
        get() = saveTokenChangedListener
        set(value) {
            saveTokenChangedListener = value
        }

    private var accountTypeClickListener: () -> Unit = {}

    var onAccountTypeClicked: () -> Unit
        get() = accountTypeClickListener
        set(value) {
            accountTypeClickListener = value
        }

    init {
        // Fills the parent's width and sizes height to the children; set from init, before the
        // view is attached anywhere.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )

        // The handlers share one pattern: ignore the report while currentState is null or when it
        // equals the stored field, otherwise copy that one field, store the copy and notify, so an
        // unchanged value never produces a notification.
        binding.accountNumber.onStateChanged = { newState ->
            currentState?.let {
                if (it.accountNumber != newState) {
                    val updatedState = it.copy(accountNumber = newState)
                    updateState(updatedState)
                    stateChangedListener.invoke(updatedState)
                }
            }
        }

        binding.cpfNumber.onStateChanged = { newState ->
            currentState?.let {
                if (it.cpfNumber != newState) {
                    val updatedState = it.copy(cpfNumber = newState)
                    updateState(updatedState)
                    stateChangedListener.invoke(updatedState)
                }
            }
        }

        binding.firstName.onStateChanged = { newState ->
            currentState?.let {
                if (it.name != newState) {
                    val updatedState = it.copy(receiverState = it.receiverState.copy(name = newState))
                    updateState(updatedState)
                    stateChangedListener.invoke(updatedState)
                }
            }
        }

        // amountField maps to receiverState.lastName in PixInputState, so this comparison and the
        // copy below read and write the same value.
        binding.lastName.onStateChanged = { newState ->
            currentState?.let {
                if (it.amountField != newState) {
                    val updatedState = it.copy(receiverState = it.receiverState.copy(lastName = newState))
                    updateState(updatedState)
                    stateChangedListener.invoke(updatedState)
                }
            }
        }

        // Message edits are kept only while the screening is NeededMiddleName and are dropped
        // under NotNeeded; this handler has no equality check, so every report produces a new
        // state and a notification.
        binding.message.onStateChanged = { newState ->
            currentState?.let {
                when (val middleNameState = it.receiverStatus) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        val updatedState = it.copy(
                            receiverState = it.receiverState.copy(
                                screening = middleNameState.copy(
                                    message = newState,
                                ),
                            ),
                        )
                        updateState(updatedState)
                        stateChangedListener.invoke(updatedState)
                    }
                    MiddleNameScreening.NotNeeded -> Unit
                }
            }
        }

        binding.middleName.onStateChanged = { newState ->
            currentState?.let {
                when (val middleNameState = it.receiverStatus) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        // The edit is written three levels deep (screening inside receiverState
                        // inside the state), because every level is an immutable data class.
                        if (middleNameState.inputMiddleName != newState) {
                            val updatedState = it.copy(
                                receiverState = it.receiverState.copy(
                                    screening = middleNameState.copy(
                                        inputMiddleName = newState,
                                    ),
                                ),
                            )
                            updateState(updatedState)
                            stateChangedListener.invoke(updatedState)
                        }
                    }
                    MiddleNameScreening.NotNeeded -> Unit
                }
            }
        }

        binding.middleNameNotApplicable.onStateChanged = { newState ->
            currentState?.let {
                when (val middleNameState = it.receiverStatus) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        // Only the stored flag changes here; middleName visibility is computed in
                        // renderReceiverFields, which runs only from setState, so the field is
                        // hidden or shown only once the state is pushed back in.
                        if (middleNameState.middleNameIsNotApplicable != newState) {
                            val updatedState = it.copy(
                                receiverState = it.receiverState.copy(
                                    screening = middleNameState.copy(
                                        middleNameIsNotApplicable = newState,
                                    ),
                                ),
                            )
                            updateState(updatedState)
                            stateChangedListener.invoke(updatedState)
                        }
                    }
                    MiddleNameScreening.NotNeeded -> Unit
                }
            }
        }

        binding.proceedButton.onStateChanged = { newState ->
            currentState?.let {
                // Stored in receiverState.proceedButton, which PixInputState exposes again as
                // submitButton.
                if (it.submitButton != newState) {
                    val updatedState = it.copy(receiverState = it.receiverState.copy(proceedButton = newState))
                    updateState(updatedState)
                    stateChangedListener.invoke(updatedState)
                }
            }
        }

        // Clicks go straight to the callback and leave the state untouched.
        binding.proceedButton.setOnClickListener {
            proceedClickListener.invoke()
        }

        binding.saveToken.onStateChanged = { newState ->
            currentState?.let {
                if (it.checkBox != newState) {
                    val updatedState = it.copy(receiverState = it.receiverState.copy(saveToken = newState))
                    updateState(updatedState)
                    stateChangedListener.invoke(updatedState)

                    // Called after the general listener, so that listener has already seen the
                    // state containing this checkbox value.
                    saveTokenChangedListener.invoke(newState)
                }
            }
        }
        binding.accountType.setOnClickListener {
            accountTypeClickListener.invoke()
        }

        // Sample content shown in the layout editor preview
        val initialState = if (isInEditMode()) {
            // Only labels and a button title are filled in; all text starts empty and every input
            // is enabled.
            PixInputState(
                accountNumber = InputField.InputFieldState(
                    label = "Pix Key number",
                    text = "",
                    isEnabled = true,
                ),
                cpfNumber = InputField.InputFieldState(
                    label = "CPF number",
                    text = "",
                    isEnabled = true,
                ),
                receiverState = ReceiverUiState(
                    name = InputField.InputFieldState(
                        label = "First name",
                        text = "",
                        isEnabled = true,
                    ),
                    lastName = InputField.InputFieldState(
                        label = "Last name",
                        text = "",
                        isEnabled = true,
                    ),
                    proceedButton = Button.ButtonState(
                        title = "Continue",
                        loading = false,
                    ),
                ),
                accountType = ButtonSpinner.State(
                    button = Button.ButtonState(
                        title = "Pix key type",
                        loading = false,
                    ),
                    isSelected = false,
                ),
            )
        } else {
            // Outside the editor every label and text starts empty, and the account type uses a
            // default ButtonState.
            PixInputState()
        }
        // Runs last, after all handlers exist; currentState is still null during this first
        // binding, so any child report raised by it is ignored.
        setState(initialState)
    }

    fun setState(state: PixInputState) {
        // Structural data-class equality against the last pushed state only; edits recorded in
        // currentState do not take part in this check.
        if (renderedState == state) {
            return
        }
        with(binding) {
            accountType.bindState(state.accountType)
            renderAccountFields(this, state)
            cpfNumber.applyState(state.cpfNumber)
            firstName.applyState(state.name)
            lastName.applyState(state.amountField)
            renderReceiverFields(this, state.receiverStatus)
            proceedButton.applyState(state.submitButton)
            saveToken.restoreState(state.checkBox)
        }
        // Both are assigned after every child is bound, so a child report raised while binding is
        // compared against the previous currentState.
        renderedState = state
        currentState = state
    }

    private fun updateState(state: PixInputComponent.PixInputState) {
        // Records edits without re-rendering and leaves renderedState unchanged, so a later
        // setState with the last pushed state returns early even if fields were edited since.
        currentState = state
    }

    private fun renderAccountFields(binding: PixInputBinding, state: PixInputState) {
        // Case-insensitive title match: a title of "cpf" or "CPF" hides the account number, while
        // "Pix key type" keeps it visible.
        binding.accountNumber.visibility = if (state.accountType.button.title.equals("CPF", true)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Applied even while hidden, so the field keeps its content if the account type changes
        // back.
        binding.accountNumber.applyState(state.accountNumber)
    }

    private fun renderReceiverFields(
        binding: PixInputBinding,
        state: MiddleNameScreening,
    ) {
        when (state) {
            is MiddleNameScreening.NeededMiddleName -> {
                binding.message.visibility = View.VISIBLE
                binding.message.setState(state.message)
                binding.middleNameNotApplicable.visibility = View.VISIBLE
                binding.middleNameNotApplicable.restoreState(state.middleNameIsNotApplicable)
                // The middle name field is shown only while the not-applicable box is unchecked;
                // checking it hides the field.
                binding.middleName.visibility =
                    if (!state.middleNameIsNotApplicable.checked) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // Applied regardless of visibility, so the typed middle name survives toggling the
                // checkbox.
                binding.middleName.applyState(state.inputMiddleName)
            }
            // Only hides the three views and does not reset their contents.
            MiddleNameScreening.NotNeeded -> {
                binding.message.visibility = View.GONE
                binding.middleName.visibility = View.GONE
                binding.middleNameNotApplicable.visibility = View.GONE
            }
        }
    }

    /**
     * Immutable snapshot of the whole form; the receiver fields, the proceed button, the
     * save-token box and the middle-name screening live inside receiverState.
     */
    data class PixInputState(
        val accountNumber: InputField.InputFieldState = InputField.InputFieldState(
            label = "",
            text = "",
            isEnabled = true,
        ),
        val cpfNumber: InputField.InputFieldState = InputField.InputFieldState(
            label = "",
            text = "",
            isEnabled = true,
        ),
        val receiverState: ReceiverUiState = ReceiverUiState(),
        val accountType: ButtonSpinner.State = ButtonSpinner.State(
            button = Button.ButtonState(),
            isSelected = false,
        ),
    ) : PaymentFormView {

        /**
         * These overrides read through to receiverState, so code using the PaymentFormView
         * interface sees the same values that the handlers compare and copy.
         */
        override val submitButton: Button.ButtonState
            get() = receiverState.proceedButton

        override val checkBox: CheckBox.CheckBoxState
            get() = receiverState.saveToken

        override val name: InputField.InputFieldState
            get() = receiverState.name

        override val amountField: InputField.InputFieldState
            get() = receiverState.lastName

        /**
         * Read by the middle-name handlers and renderReceiverFields to choose between
         * NeededMiddleName and NotNeeded.
         */
        val receiverStatus: MiddleNameScreening
            get() = receiverState.screening
    }

    @Parcelize
    data class StateParcelable(
        val accountNumber: InputField.StateParcelable,
        val cpfNumber: InputField.StateParcelable,
        val receiverState: ReceiverUiStateParcelable,
        val accountType: ButtonSpinner.StateParcelable,
    ) : Parcelable
}
