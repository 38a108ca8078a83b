/*
 * Renders an input form made of a masked IBAN field, first and last name fields, an optional
 * middle-name block, a save checkbox and a proceed button. An immutable State drives the whole
 * form. renderState pushes a State into the child views. Each child's onStateChanged listener
 * copies the current state with its own change, stores it and then fires the public callbacks. Two
 * fields track the state: renderedState is what renderState last drew, while state also follows
 * user input. IBAN text passes through a decoro mask watcher, and ignoringChanges keeps
 * programmatic IBAN updates from being treated as typing.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.isSameState
import com.zallavo.ui.widget.replaceLengthFilter
import app.ui.binding.ReceiverIbanComponentBinding
import kotlinx.parcelize.Parcelize
import app.payment11.MaskPresets
import app.payment11.PaymentFormView
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import ru.tinkoff.decoro.MaskImpl

/**
 * A vertical layout filled by the inflated binding. Callers drive it through renderState and
 * observe it through the public callback properties.
 */
class ReceiverIbanComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {
    typealias ReceiverIbanState = State

    /**
     * Immutable snapshot of the whole form. unformattedPan holds the IBAN with the mask decoration
     * stripped, while inputIban.text holds the formatted text that is shown. The PaymentFormView
     * members read from receiverState: submitButton is proceedButton, checkBox is saveToken, name
     * is name, and amountField is lastName.
     */
    data class State(
        val unformattedPan: String = "",
        val inputIban: InputField.State = InputField.State(
            label = "",
            text = "",
            isEnabled = true
        ),
        val receiverState: ReceiverUiState = ReceiverUiState(),
        ) : PaymentFormView {
        override val submitButton: Button.State
            get() = receiverState.proceedButton
        override val checkBox: CheckBox.CheckBoxState
            get() = receiverState.saveToken

        /**
         * Middle-name screening mode. NotNeeded hides that block, and NeededMiddleName carries its
         * message, input and checkbox states.
         */
        val status: MiddleNameScreening
            get() = receiverState.screening

        override val name: InputField.State
            get() = receiverState.name
        override val amountField: InputField.State
            get() = receiverState.lastName
    }

    /**
     * Parcelable counterpart of State with the same three fields, each in its parcelable form. No
     * conversion between the two is done in this class.
     */
    @Parcelize
    data class StateParcelable(
        val unformattedPan: String,
        val inputIban: InputField.StateParcelable,
        val receiverState: ReceiverUiStateParcelable
    ) : Parcelable

    /**
     * These label getters return sample text only when isInEditMode, so a layout preview shows
     * captions; at run time they return an empty string. init uses them only when the matching XML
     * attribute is absent, so at run time a missing attribute gives an empty label.
     */
    private val buttonText: String
        get() = if (isInEditMode) "Продолжить" else ""
    private val ibanTitle: String
        get() = if (isInEditMode) "IBAN" else ""
    private val lastNameTitle: String
        get() = if (isInEditMode) "Фамилия" else ""
    private val messageText: String
        get() = if (isInEditMode) "Уточните дополнительную информацию для перевода" else ""
    /**
     * No XML attribute is read for this text, so outside edit mode the checkbox starts with an
     * empty caption until a later State sets one.
     */
    private val middleNameIsNotApplicableText: String
        get() = if (isInEditMode) "The middle name is not applicable or unknown" else ""
    private val middleNameTitle: String
        get() = if (isInEditMode) "Отчество" else ""
    private val nameTitle: String
        get() = if (isInEditMode) "Имя" else ""
    private val saveCardTitle: String
        get() = if (isInEditMode) "Сохранить для будущих переводов" else ""

    /**
     * Reapplies the IBAN state only when it differs from the last rendered one, or when nothing
     * has been rendered yet (old is null).
     */
    private fun applyFieldStates(
        binding: ReceiverIbanComponentBinding,
        state: State,
        old: State?
    ) {
        if (old?.inputIban != state.inputIban) {
            // Set around applyState so the mask watcher's beforeFormatting returns true. The text
            // set here is then not reported back as user input through onTextFormatted.
            ignoringChanges = true
            binding.ibanInput.applyState(state.inputIban)
            ignoringChanges = false
        }
        // The end icon follows the text on every render, not only when the IBAN state changed. It
        // is the cancel icon for non-blank text and -1 otherwise, so whitespace-only text shows no
        // cancel icon.
        binding.ibanInput.setEndIcon(if (state.inputIban.text.isNotBlank()) {
            DrawableIds.ic_cancel_input
        } else -1)
    }

    /**
     * Shows or hides the middle-name block according to the screening mode. For NeededMiddleName
     * the input is visible only while the box is unchecked, but its state is applied either way,
     * so it is current when the box is cleared again.
     */
    private fun applyMessageState(binding: ReceiverIbanComponentBinding, state: MiddleNameScreening) {
        when (state) {
            MiddleNameScreening.NotNeeded -> {
                binding.message.visibility = View.GONE
                binding.middleNameInput.visibility = View.GONE
                binding.middleNameNotApplicable.visibility = View.GONE
            }
            is MiddleNameScreening.NeededMiddleName -> {
                binding.message.visibility = View.VISIBLE
                binding.message.setState(state.message)
                binding.middleNameNotApplicable.visibility = View.VISIBLE
                binding.middleNameNotApplicable.restoreState(state.middleNameIsNotApplicable)
                binding.middleNameInput.visibility =
                    if (state.middleNameIsNotApplicable.checked.not()) View.VISIBLE else View.GONE
                binding.middleNameInput.applyState(state.inputMiddleName)
            }
        }
    }

    /**
     * Inflated with this view as the parent, so the layout's children are attached to this
     * LinearLayoutCompat.
     */
    private val binding = ReceiverIbanComponentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Called when "PROCEED"-button has been pressed.
     */
    var onProceedClick: () -> Unit = {}


    /**
     * Called whenever [state] changes as a result of user input (e.g. text was entered to a field).
     */
    var onStateChanged: (State) -> Unit = {}

    /**
     * Called when the IBAN field has been changed. Called on text input.
     */
    var onInputIbanChanged: (InputField.State, String) -> Unit = { _, _ -> }

    /**
     * Called when the "name" field has been changed.
     */
    var onInputNameChanged: (InputField.State) -> Unit = { }

    /**
     * Called when the "last name" field has been changed.
     */
    var onInputLastNameChanged: (InputField.State) -> Unit = { }

    /**
     * Called when the "middle name" field has been changed.
     */
    var onInputMiddleNameChanged: (InputField.State) -> Unit = { }

    /**
     * Called when the "middle name is not applicable" field has been changed.
     */
    var onMiddleNameIsNotApplicableChanged: (CheckBox.CheckBoxState) -> Unit = { }

    /**
     * Called when the "save your card for future transactions?" field has been changed.
     */
    var onSaveCardChanged: (CheckBox.CheckBoxState) -> Unit = { }

    /**
     * A terminated mask: input stops at the last slot of MaskPresets.extendedSlots instead of
     * growing past it.
     */
    private val ibanMask: MaskImpl = MaskImpl.createTerminated(MaskPresets.extendedSlots)
    /**
     * Assigned in init after the length filter is set. It is the only path that reports the IBAN
     * text together with its unformatted value to onInputIbanChanged.
     */
    private val ibanWatcher: ru.tinkoff.decoro.watchers.MaskFormatWatcher

    /**
     * True only while applyFieldStates pushes IBAN state into the view.
     */
    private var ignoringChanges = false
    /**
     * The last State passed to renderState. renderState compares against it to skip repeated
     * renders, and applyFieldStates compares the IBAN against it.
     */
    private var renderedState: State? = null
    /**
     * The current form state, set by renderState and by every child listener through updateState.
     * It stays null until the renderState call at the end of init, so the state?.let guards drop
     * any child events that arrive before then.
     */
    private var state: State? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        // Attributes are read once. getString returns null for missing ones, which the fallbacks
        // below replace, and needScreening and saveCard default to false.
        val typedArray =
            context.obtainStyledAttributes(attr, ReceiverCardStyleable.ReceiverIbanComponent, defStyleAttr, 0)

        val ibanTitle = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_ibanTitle)
        val nameTitle = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_nameTitle)
        val lastNameTitle = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_lastNameTitle)
        val middleNameTitle = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_middleNameTitle)
        val saveCardText = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_saveCardText)
        val messageText = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_messageText)
        val proceedButtonText = typedArray.getString(ReceiverCardStyleable.ReceiverIbanComponent_proceedButtonText)
        val needScreening =
            typedArray.getBoolean(ReceiverCardStyleable.ReceiverIbanComponent_needScreening, false)
        val saveCard = typedArray.getBoolean(ReceiverCardStyleable.ReceiverIbanComponent_saveCard, false)


        // Recycled after every value has been copied into locals and before any view setup.
        typedArray.recycle()

        // Caps the length at the number of mask slots and appends AllCaps, so typed letters are
        // upper-cased.
        binding.ibanInput.textView.filters =
            binding.ibanInput.textView.replaceLengthFilter(
                InputFilter.LengthFilter(MaskPresets.extendedSlots.size)
            ) + InputFilter.AllCaps()
        // Installed before the child listeners are set. Its callback reads state, which is still
        // null at this point, so any formatting triggered during init is not reported.
        ibanWatcher = ru.tinkoff.decoro.watchers.MaskFormatWatcher(ibanMask).apply {
            installOn(binding.ibanInput.textView)
            setCallback(object :
                ru.tinkoff.decoro.FormattedTextChangeListener {
                // Returning true while ignoringChanges is set tells decoro to skip formatting for
                // this change, and that also skips onTextFormatted.
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return ignoringChanges
                }

                // Builds the next IBAN state from the formatted text, with both cursor ends at the
                // formatter's cursor position, so the selection collapses where the mask left it.
                // rawPan is the mask content without decoration. The state is stored before the
                // callbacks fire, and onInputIbanChanged receives both the field state and the raw
                // value.
                override fun onTextFormatted(formatter: ru.tinkoff.decoro.watchers.FormatWatcher, newFormattedText: String) {
                    state?.let { state ->
                        val nextIbanState = state.inputIban.copy(
                            text = newFormattedText,
                            cursorStart = formatter.cursorPosition,
                            cursorEnd = formatter.cursorPosition
                        )
                        val rawPan = formatter.mask.toUnformattedString()
                        val nextState = state.copy(
                            inputIban = nextIbanState,
                            unformattedPan = rawPan,
                        )
                        updateState(nextState)
                        onStateChanged(nextState)
                        onInputIbanChanged(nextIbanState, rawPan)
                    }
                }

            })
        }
        // Handles state reports from the IBAN widget itself, with isSameState filtering out
        // repeats. It updates state and calls onStateChanged, but not onInputIbanChanged, which
        // only the mask path fires.
        binding.ibanInput.onStateChanged = { next ->
            state?.let { state ->
                if (state.inputIban.isSameState(next)) return@let

                val nextState = state.copy(
                    inputIban = next
                )
                updateState(nextState)
                onStateChanged(nextState)
            }
        }
        // Clearing the text view goes through the installed mask watcher like typed input does, so
        // the emptied IBAN reaches onTextFormatted and the public callbacks.
        binding.ibanInput.onIconClick = {
            binding.ibanInput.textView.text = ""
        }
        // The name, last-name, save and proceed listeners share one pattern. Each ignores a report
        // equal to the stored part, copies receiverState with the new part and stores it, then
        // calls onStateChanged followed by the field's own callback where one exists.
        binding.nameInput.onStateChanged = { next ->
            state?.let { state ->
                if (state.name == next) return@let
                val nextState = state.copy(
                    receiverState = state.receiverState.copy(
                        name = next
                    )
                )
                updateState(nextState)
                onStateChanged(nextState)
                onInputNameChanged(next)
            }
        }
        // Writes to receiverState.lastName, which amountField reads back.
        binding.lastNameInput.onStateChanged = { next ->
            state?.let { state ->
                if (state.amountField == next) return@let
                val nextState = state.copy(
                    receiverState = state.receiverState.copy(
                        lastName = next
                    )
                )
                updateState(nextState)
                onStateChanged(nextState)
                onInputLastNameChanged(next)
            }
        }
        binding.saveCardCheckBox.onStateChanged = { next ->
            state?.let { state ->
                if (state.checkBox == next) return@let
                val nextState = state.copy(
                    receiverState = state.receiverState.copy(
                        saveToken = next
                    )
                )
                updateState(nextState)
                onStateChanged(nextState)
                onSaveCardChanged(next)
            }
        }
        // Message changes are stored only in NeededMiddleName mode and have no equality guard or
        // callback of their own, so every report triggers onStateChanged. In NotNeeded mode they
        // are dropped.
        binding.message.onStateChanged = { next ->
            state?.let { state ->
                when (val status = state.status) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        val nextState = state.copy(
                            receiverState = state.receiverState.copy(
                                screening = status.copy(
                                    message = next
                                )
                            )
                        )
                        updateState(nextState)
                        onStateChanged(nextState)
                    }
                    MiddleNameScreening.NotNeeded -> {
                    }
                }
            }
        }
        // Middle-name edits are kept only while screening is needed. The status copy leaves the
        // message and the checkbox as they were.
        binding.middleNameInput.onStateChanged = { next ->
            state?.let { state ->
                when (val status = state.status) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        if (status.inputMiddleName == next) return@let
                        val nextState = state.copy(
                            receiverState = state.receiverState.copy(
                                screening = status.copy(
                                    inputMiddleName = next
                                )
                            )
                        )
                        updateState(nextState)
                        onStateChanged(nextState)
                        onInputMiddleNameChanged(next)
                    }
                    MiddleNameScreening.NotNeeded -> {
                    }
                }
            }
        }
        // Toggling this box only updates state. The input's visibility follows it on the next
        // renderState, through applyMessageState.
        binding.middleNameNotApplicable.onStateChanged = { next ->
            state?.let { state ->
                when (val status = state.status) {
                    is MiddleNameScreening.NeededMiddleName -> {
                        if (status.middleNameIsNotApplicable == next) return@let
                        val nextState = state.copy(
                            receiverState = state.receiverState.copy(
                                screening = status.copy(
                                    middleNameIsNotApplicable = next
                                )
                            )
                        )
                        updateState(nextState)
                        onStateChanged(nextState)
                        onMiddleNameIsNotApplicableChanged(next)
                    }
                    MiddleNameScreening.NotNeeded -> {
                    }
                }
            }
        }
        // Button state changes only update state and call onStateChanged. Clicks are reported
        // separately through onProceedClick.
        binding.proceedButton.onStateChanged = { next ->
            state?.let { state ->
                if (state.submitButton == next) return@let
                val nextState = state.copy(
                    receiverState = state.receiverState.copy(
                        proceedButton = next
                    )
                )
                updateState(nextState)
                onStateChanged(nextState)
            }
        }
        binding.proceedButton.setOnClickListener {
            onProceedClick()
        }


        // The first render uses the attribute values or the edit-mode fallbacks. The qualified
        // this@ReceiverIbanComponent is needed because the locals above shadow the label
        // properties. This call also sets state, which enables every listener above.
        renderState(State(
            unformattedPan = "",
            inputIban = InputField.State(
                label =(ibanTitle ?: this@ReceiverIbanComponent.ibanTitle),
                text = "",
                isEnabled = true
            ),
            receiverState = ReceiverUiState(
                name = InputField.State(
                    label = nameTitle ?: this@ReceiverIbanComponent.nameTitle,
                    text = "",
                    isEnabled = true
                ),
                lastName = InputField.State(
                    label = lastNameTitle ?: this@ReceiverIbanComponent.lastNameTitle,
                    text = "",
                    isEnabled = true
                ),
                saveToken = CheckBox.CheckBoxState(
                    checked = saveCard,
                    text = saveCardText ?: this@ReceiverIbanComponent.saveCardTitle,
                    isEnabled = true,
                    isFocused = false
                ),
                proceedButton = Button.State(
                    title = proceedButtonText ?: this@ReceiverIbanComponent.buttonText,
                    loading = false
                ),
                screening = if (needScreening) {
                    // With needScreening, the block starts with the box unchecked, so the
                    // middle-name input is shown.
                    MiddleNameScreening.NeededMiddleName(
                        message = MessageView.State.MessageTextInfo(
                            message = messageText ?: this@ReceiverIbanComponent.messageText
                        ),
                        inputMiddleName =  InputField.State(
                            label = middleNameTitle ?: this@ReceiverIbanComponent.middleNameTitle,
                            text = "",
                            isEnabled = true
                        ),
                        middleNameIsNotApplicable = CheckBox.CheckBoxState(
                            checked = false,
                            text = this@ReceiverIbanComponent.middleNameIsNotApplicableText,
                            isEnabled = true,
                            isFocused = false
                        )
                    )
                } else {
                    MiddleNameScreening.NotNeeded
                }
            )
        ))
    }

    /**
     * Records user-driven state without touching renderedState or any view.
     */
    private fun updateState(state: State) {
        this.state = state
    }

    /**
     * Pushes a State into the views, and a State equal to renderedState (data-class equality) is a
     * no-op. After user input renderedState is stale, so rendering the current state reapplies
     * every child view; only the IBAN is guarded by applyFieldStates. Both fields are set last.
     */
    fun renderState(state: State) {
        if (state == renderedState) return
        val oldState = renderedState

        val binding = binding

        applyFieldStates(
            binding = binding,
            state = state,
            old = oldState
        )

        // These children get their state on every render, with no comparison made here.
        binding.nameInput.applyState(state.name)
        binding.lastNameInput.applyState(state.amountField)
        binding.saveCardCheckBox.restoreState(state.checkBox)
        binding.proceedButton.applyState(state.submitButton)

        applyMessageState(
            binding = binding,
            state = state.status
        )

        renderedState = state
        this.state = state
    }

    /**
     * Builds a new array on each access, holding the text views for the IBAN and the three names.
     * The save checkbox and the button are not included.
     */
    val sensitiveViews: Array<TextView>
        get() = arrayOf(
            binding.ibanInput.textView,
            binding.nameInput.textView,
            binding.lastNameInput.textView,
            binding.middleNameInput.textView
        )

}
