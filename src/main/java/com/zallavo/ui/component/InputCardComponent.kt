/*
 * A card-entry form view that keeps the whole form as one immutable State and syncs it two ways
 * with child widgets: setState pushes a State into the fields, and user edits come back through
 * mask watchers or the children's onStateChanged hooks. Each of those paths copies currentState,
 * stores the copy and reports it through onStateChanged, plus a field-specific callback for most
 * fields. The card field's mask is picked from the payment system inside setState via formatPan.
 * Per-field updating flags, isFormatting and isRestoring stop programmatic text writes from
 * echoing back as edits. Every handler ignores input while currentState is null, so setState must
 * run once before edits are reported, which init does.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.isSameState
import com.zallavo.ui.widget.replaceLengthFilter
import app.ui.binding.InputCardComponentBinding
import ui.money.brandIcon
import kotlinx.parcelize.Parcelize
import app.payment11.MaskParser
import payment.card.PaymentSystem
import app.payment11.MaskPresets
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/**
 * Labels and the initial checkbox value come from XML attributes, while callers drive the view at
 * runtime by assigning the on* callbacks and calling setState.
 */
class InputCardComponent @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    /**
     * Passing this as the parent makes the inflated views part of this ConstraintLayout's
     * hierarchy, so binding fields refer to views inside this component.
     */
    private val binding = InputCardComponentBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Receives every State this view produces, both from user edits and from cursor or mask
     * corrections made in setState; defaults to a no-op so a caller may leave any callback unset.
     */
    var onStateChanged: (State) -> Unit = ::ignoreStateChange
    /**
     * Fired only by the card mask watcher after formatting, with the new field state and the text
     * returned by the mask's toUnformattedString.
     */
    var onInputCardChanged: (InputField.State, String) -> Unit = ::ignoreCardInput
    /**
     * The date and CVV callbacks are fired only by their mask watchers, not by handleDateInput or
     * handleCvvInput.
     */
    var onInputDateChanged: (InputField.State) -> Unit = ::ignoreDateInput
    var onInputCvvChanged: (InputField.State) -> Unit = ::ignoreCvvInput
    var onInputNameChanged: (InputField.State) -> Unit = ::ignoreNameInput
    var onInputLastNameChanged: (InputField.State) -> Unit = ::ignoreLastNameInput
    var onSaveCardChanged: (CheckBox.CheckBoxState) -> Unit = ::ignoreSaveCard
    /**
     * Invoked on every click of the proceed button, whatever its current state.
     */
    var onProceedClick: () -> Unit = ::ignoreProceed

    /**
     * Reused mask instances that formatPan swaps on cardWatcher: blikSlots terminated for most
     * payment systems, the same slots non-terminated for UNKNOWN, and ibanSlots for MAESTRO; each
     * is cleared and refilled when it becomes active.
     */
    private val defaultCardMask = MaskImpl.createTerminated(MaskPresets.blikSlots)
    private val unknownCardMask = MaskImpl.createNonTerminated(MaskPresets.blikSlots)
    private val maestroCardMask = MaskImpl.createTerminated(MaskPresets.ibanSlots)

    /**
     * The date pattern is five characters long and the CVV pattern three, matching the
     * LengthFilter(5) and LengthFilter(3) that init puts on those fields.
     */
    private val dateMask = MaskImpl.createTerminated(MaskParser.parseMask("__/__"))
    private val cvvMask = MaskImpl.createTerminated(MaskParser.parseMask("___"))

    // Set while text is pushed into a field programmatically, so the mask watcher skips it
    private var isCardUpdating = false
    /**
     * Same role as isCardUpdating for the date and CVV fields; setState sets each only around that
     * field's applyState call.
     */
    private var isDateUpdating = false
    private var isCvvUpdating = false

    /**
     * previousState holds the last State exactly as passed to setState and is used to skip
     * re-applying unchanged date and CVV fields, while currentState holds the cursor-adjusted copy
     * that every handler and watcher builds on.
     */
    private var previousState: State? = null
    private var currentState: State? = null

    // Set while the card mask is being swapped, so card field changes are not reported
    private var isFormatting = false
    /**
     * Stays true from onRestoreInstanceState until the next main-looper message, so all three mask
     * watchers skip the text the framework restores into the fields.
     */
    private var isRestoring = false
    /**
     * Main-thread handler used only to post the clearing of isRestoring; its queue is emptied in
     * onDetachedFromWindow.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun setCurrentState(newState: State?) {
        currentState = newState
    }

    private fun clearRestoring() {
        isRestoring = false
    }

    /**
     * Merges a state reported by the card InputField into currentState, using isSameState rather
     * than == to decide whether anything changed. Nothing is reported while isFormatting is set,
     * so the mask swap in formatPan does not come back as an edit, and nothing happens before the
     * first setState.
     */
    private fun handleCardInput(state: InputField.State) {
        currentState?.also {
            if (!isSameState(
                    it.inputCard,
                    state
                ) && !isFormatting
            ) {
                val newState = it.copy(inputCard = state)
                setCurrentState(newState)
                onStateChanged(newState)
            }
        }
    }

    /**
     * Same merge as handleCardInput for the date field, without the isFormatting check because
     * only the card mask is ever swapped.
     */
    private fun handleDateInput(state: InputField.State) {
        currentState?.also {
            if (!isSameState(it.inputDate, state)) {
                val newState = it.copy(inputDate = state)
                setCurrentState(newState)
                onStateChanged(newState)
            }
        }
    }

    private fun handleCvvInput(state: InputField.State) {
        currentState?.also {
            if (!isSameState(it.inputCvv, state)) {
                val newState = it.copy(inputCvv = state)
                setCurrentState(newState)
                onStateChanged(newState)
            }
        }
    }

    /**
     * The name fields have no mask, so plain data-class inequality decides the change, and the
     * field callback fires after onStateChanged.
     */
    private fun handleNameInput(state: InputField.State) {
        currentState?.also {
            if (it.inputName != state) {
                val newState = it.copy(inputName = state)
                setCurrentState(newState)
                onStateChanged(newState)
                onInputNameChanged(state)
            }
        }
    }

    private fun handleLastNameInput(state: InputField.State) {
        currentState?.also {
            if (it.inputLastName != state) {
                val newState = it.copy(inputLastName = state)
                setCurrentState(newState)
                onStateChanged(newState)
                onInputLastNameChanged(state)
            }
        }
    }

    /**
     * For example, toggling the box from unchecked to checked yields a State differing only in
     * saveCard, which goes to onStateChanged and then to onSaveCardChanged.
     */
    private fun handleSaveCardInput(state: CheckBox.CheckBoxState) {
        currentState?.also {
            if (it.saveCard != state) {
                val newState = it.copy(saveCard = state)
                setCurrentState(newState)
                onStateChanged(newState)
                onSaveCardChanged(state)
            }
        }
    }

    /**
     * Button state changes update the State but have no button-specific callback; clicks are
     * routed separately through onProceedClicked.
     */
    private fun handleProceedButtonChange(state: Button.ButtonState) {
        currentState?.also {
            if (it.proceedButton != state) {
                val newState = it.copy(proceedButton = state)
                setCurrentState(newState)
                onStateChanged(newState)
            }
        }
    }

    /**
     * Assigned once in init; cardWatcher keeps the concrete type because formatPan needs its
     * maskOriginal and setMask.
     */
    private val cardWatcher: MaskFormatWatcher
    private val dateWatcher: FormatWatcher
    private val cvvWatcher: FormatWatcher

    /**
     * Adapts the click-listener signature to the parameterless onProceedClick property, so
     * replacing that property later takes effect without re-registering the listener.
     */
    private fun onProceedClicked(view: View) {
        onProceedClick()
    }

    /**
     * No-op defaults whose signatures match the callback properties so they can be assigned by
     * function reference; the Suppress only silences unused parameters.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreCardInput(state: InputField.State, pan: String) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreCvvInput(state: InputField.State) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreNameInput(state: InputField.State) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreDateInput(state: InputField.State) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreLastNameInput(state: InputField.State) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreSaveCard(state: CheckBox.CheckBoxState) {
    }

    private fun ignoreProceed() {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreStateChange(data: State) {
    }

    /**
     * Order matters here: attributes are read, watchers and child hooks are installed, and
     * setState runs last, so currentState exists before any handler can act and the callbacks are
     * still no-ops during the first render.
     */
    init {
        // A parent that adds this view with its own layout params replaces these.
        layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Typed arrays must be recycled, so every attribute value is read into a local before the
        // recycle call below.
        val attributes = context.obtainStyledAttributes(
            attr,
            ReceiverCardStyleable.InputCardComponent,
            defStyleAttr,
            0
        )
        // getString returns null for an unset attribute, and the State built below then falls back
        // to the getDefault functions.
        val cardTitle = attributes.getString(ReceiverCardStyleable.InputCardComponent_cardTitle)
        val dateTitle = attributes.getString(ReceiverCardStyleable.InputCardComponent_dateTitle)
        val cvvTitle = attributes.getString(ReceiverCardStyleable.InputCardComponent_cvvTitle)
        val nameTitle = attributes.getString(ReceiverCardStyleable.InputCardComponent_nameTitle)
        val lastNameTitle = attributes.getString(ReceiverCardStyleable.InputCardComponent_lastNameTitle)
        val saveCardText = attributes.getString(ReceiverCardStyleable.InputCardComponent_saveCardText)
        val proceedButtonText = attributes.getString(ReceiverCardStyleable.InputCardComponent_proceedButtonText)
        val saveCardChecked = attributes.getBoolean(ReceiverCardStyleable.InputCardComponent_saveCard, false)
        attributes.recycle()

        val cardView = binding.cardInput.textView
        // An empty filter array removes any length limit, matching the non-terminated unknown mask
        // the field starts with.
        cardView.filters = arrayOf()
        cardWatcher = MaskFormatWatcher(unknownCardMask)
        cardWatcher.installOn(cardView)
        cardWatcher.setCallback(object : FormattedTextChangeListener {
            // Returning true makes the watcher skip formatting this change, so text written by
            // setState or restored by the framework passes through untouched.
            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                return isCardUpdating || isRestoring
            }

            // Runs after a user-driven format and records the formatted text, a collapsed cursor
            // at the watcher's position and the unformatted pan before reporting.
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                currentState?.also {
                    val inputCard = it.inputCard.copy(
                        text = newFormattedText,
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition
                    )
                    val pan = formatter.mask.toUnformattedString()
                    val newState = it.copy(unformattedPan = pan, inputCard = inputCard)
                    setCurrentState(newState)
                    onStateChanged(newState)
                    onInputCardChanged(inputCard, pan)
                }
            }
        })
        // Non-text state changes of the card field arrive here, separate from the formatted-text
        // path above.
        binding.cardInput.onStateChanged = ::handleCardInput

        val dateView = binding.dateInput.textView
        // replaceLengthFilter builds the field's new filter array around a five-character length
        // filter.
        dateView.filters = replaceLengthFilter(dateView, InputFilter.LengthFilter(5))
        dateWatcher = MaskFormatWatcher(dateMask)
        dateWatcher.installOn(dateView)
        dateWatcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                return isDateUpdating || isRestoring
            }

            // Unlike the card watcher, this stores only the formatted text and cursor, with no
            // unformatted value kept in State.
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                currentState?.also {
                    val inputDate = it.inputDate.copy(
                        text = newFormattedText,
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition
                    )
                    val newState = it.copy(inputDate = inputDate)
                    setCurrentState(newState)
                    onStateChanged(newState)
                    onInputDateChanged(inputDate)
                }
            }
        })
        binding.dateInput.onStateChanged = ::handleDateInput

        val cvvView = binding.cvvInput.textView
        cvvView.filters = replaceLengthFilter(cvvView, InputFilter.LengthFilter(3))
        cvvWatcher = MaskFormatWatcher(cvvMask)
        cvvWatcher.installOn(cvvView)
        cvvWatcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                return isCvvUpdating || isRestoring
            }

            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                currentState?.also {
                    val inputCvv = it.inputCvv.copy(
                        text = newFormattedText,
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition
                    )
                    val newState = it.copy(inputCvv = inputCvv)
                    setCurrentState(newState)
                    onStateChanged(newState)
                    onInputCvvChanged(inputCvv)
                }
            }
        })
        binding.cvvInput.onStateChanged = ::handleCvvInput

        binding.nameInput.onStateChanged = ::handleNameInput

        binding.lastNameInput.onStateChanged = ::handleLastNameInput

        binding.saveCardCheckBox.onStateChanged = ::handleSaveCardInput

        binding.proceedButton.onStateChanged = ::handleProceedButtonChange
        binding.proceedButton.setOnClickListener(::onProceedClicked)

        // The initial State has empty, enabled fields with labels from attributes or defaults, and
        // a checkbox from the saveCard attribute (false if unset). paymentSystem defaults to
        // UNKNOWN, the mask already installed above, so formatPan leaves the empty text as it is.
        setState(
            State(
                unformattedPan = "",
                inputCard = InputField.State(
                    label = cardTitle ?: getDefaultCardTitle(),
                    text = "",
                    isEnabled = true
                ),
                inputDate = InputField.State(
                    label = dateTitle ?: getDefaultDateTitle(),
                    text = "",
                    isEnabled = true
                ),
                inputCvv = InputField.State(
                    label = cvvTitle ?: getDefaultCvvTitle(),
                    text = "",
                    isEnabled = true
                ),
                inputName = InputField.State(
                    label = nameTitle ?: getDefaultNameTitle(),
                    text = "",
                    isEnabled = true
                ),
                inputLastName = InputField.State(
                    label = lastNameTitle ?: getDefaultLastNameTitle(),
                    text = "",
                    isEnabled = true
                ),
                saveCard = CheckBox.CheckBoxState(
                    checked = saveCardChecked,
                    text = saveCardText ?: getDefaultSaveCardTitle(),
                    isEnabled = true,
                    isFocused = false
                ),
                proceedButton = Button.ButtonState(proceedButtonText ?: getDefaultButtonText(), false)
            )
        )
    }

    /**
     * Drops a pending clearRestoring when the view leaves the window before it has run.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * The flag is set before super so that child views restoring their text see it, and clearing
     * is posted so it covers all synchronous restore work before turning off on the next main-loop
     * pass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        isRestoring = true
        super.onRestoreInstanceState(state)
        handler.post { clearRestoring() }
    }

    /**
     * Immutable snapshot of the whole form; defaults give empty labels and text, and a null
     * warning hides the message view in setState.
     */
    data class State(
        val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
        val unformattedPan: String = "",
        val inputCard: InputField.State = InputField.State(label = "", text = "", isEnabled = true),
        val inputDate: InputField.State = InputField.State(label = "", text = "", isEnabled = true),
        val inputCvv: InputField.State = InputField.State(label = "", text = "", isEnabled = true),
        val inputName: InputField.State = InputField.State(label = "", text = "", isEnabled = true),
        val inputLastName: InputField.State = InputField.State(label = "", text = "", isEnabled = true),
        val saveCard: CheckBox.CheckBoxState = CheckBox.CheckBoxState(
            checked = false,
            text = "",
            isEnabled = true,
            isFocused = false
        ),
        val warning: MessageView.State? = null,
        val proceedButton: Button.ButtonState = Button.ButtonState()
    )

    @Parcelize
    data class StateParcelable(
        val paymentSystem: PaymentSystem,
        val unformattedPan: String,
        val inputCard: InputField.StateParcelable,
        val inputDate: InputField.StateParcelable,
        val inputCvv: InputField.StateParcelable,
        val inputName: InputField.StateParcelable,
        val inputLastName: InputField.StateParcelable,
        val saveCard: CheckBox.StateParcelable,
        val warning: MessageView.StateParcelable?,
        val proceedButton: Button.StateParcelable
    ) : Parcelable

    /**
     * Returns the pan and cursor unchanged when the mask for this payment system is already
     * installed. Otherwise it clears that mask, inserts the pan from the front, takes the mask's
     * text and insertion end as the new text and cursor, installs the mask and sets the matching
     * length filter. For example, moving from UNKNOWN to MAESTRO refills the maestro mask and
     * limits the field to ibanSlots.size characters.
     */
    private fun formatPan(
        binding: InputCardComponentBinding,
        paymentSystem: PaymentSystem,
        pan: String,
        cursor: Int
    ): Pair<String, Int> {
        var resultPan = pan
        var resultCursor = cursor

        if (paymentSystem == PaymentSystem.MAESTRO) {
            if (cardWatcher.maskOriginal != maestroCardMask) {
                // isFormatting brackets setMask and the filter change so that handleCardInput
                // ignores card state reports triggered during the swap.
                isFormatting = true
                maestroCardMask.clear()
                // insertFront returns the position just after the inserted characters, which
                // replaces the incoming cursor in this branch.
                resultCursor = maestroCardMask.insertFront(pan)
                resultPan = maestroCardMask.toString()
                cardWatcher.setMask(maestroCardMask)
                binding.cardInput.textView.filters = replaceLengthFilter(
                    binding.cardInput.textView,
                    InputFilter.LengthFilter(MaskPresets.ibanSlots.size)
                )
                isFormatting = false
            }
        } else if (paymentSystem == PaymentSystem.UNKNOWN) {
            if (cardWatcher.maskOriginal != unknownCardMask) {
                isFormatting = true
                unknownCardMask.clear()
                resultCursor = unknownCardMask.insertFront(pan)
                resultPan = unknownCardMask.toString()
                cardWatcher.setMask(unknownCardMask)
                // No length filter, because the non-terminated mask is not cut off at its slot
                // count.
                binding.cardInput.textView.filters = arrayOf()
                isFormatting = false
            }
        } else {
            if (cardWatcher.maskOriginal != defaultCardMask) {
                isFormatting = true
                defaultCardMask.clear()
                resultCursor = defaultCardMask.insertFront(pan)
                resultPan = defaultCardMask.toString()
                cardWatcher.setMask(defaultCardMask)
                binding.cardInput.textView.filters = replaceLengthFilter(
                    binding.cardInput.textView,
                    InputFilter.LengthFilter(MaskPresets.blikSlots.size)
                )
                isFormatting = false
            }
        }

        return Pair(resultPan, resultCursor)
    }

    /**
     * With isCardUpdating set, the card watcher skips the text applied here, so rendering does not
     * fire onInputCardChanged; the end icon follows the payment system on every render.
     */
    private fun renderCard(binding: InputCardComponentBinding, state: State) {
        isCardUpdating = true
        binding.cardInput.applyState(state.inputCard)
        isCardUpdating = false

        binding.cardInput.setEndIcon(state.paymentSystem.brandIcon())
    }

    /**
     * The card field is always re-rendered, while date and CVV are applied only when they differ
     * from previousState, and name, last name, checkbox, warning and button are applied every
     * time. If formatPan changes the card text or cursor, the corrected State is reported before
     * the other fields are applied.
     */
    fun setState(state: State) {
        val previous = previousState
        val (formattedPan, cursor) = formatPan(
            binding,
            state.paymentSystem,
            state.inputCard.text,
            state.inputCard.cursorStart
        )
        val stateWithCursor = state.copy(
            inputCard = state.inputCard.copy(
                text = formattedPan,
                cursorStart = cursor,
                cursorEnd = cursor
            )
        )
        renderCard(binding, stateWithCursor)
        // Data-class equality also catches a cursor range: with cursorStart 3 and cursorEnd 5 and
        // no mask swap, the copy has cursorEnd 3, so it differs and onStateChanged fires.
        if (stateWithCursor != state) {
            onStateChanged(stateWithCursor)
        }
        // On the first call previous is null, so both comparisons are true and the date and CVV
        // fields are applied.
        if (previous?.inputDate != state.inputDate) {
            isDateUpdating = true
            binding.dateInput.applyState(state.inputDate)
            isDateUpdating = false
        }
        if (previous?.inputCvv != state.inputCvv) {
            isCvvUpdating = true
            binding.cvvInput.applyState(state.inputCvv)
            isCvvUpdating = false
        }
        binding.nameInput.applyState(state.inputName)
        binding.lastNameInput.applyState(state.inputLastName)
        binding.saveCardCheckBox.restoreState(state.saveCard)
        // The smart cast on state.warning works because it is a val of the data class.
        if (state.warning != null) {
            binding.warning.visibility = View.VISIBLE
            binding.warning.setState(state.warning)
        } else {
            binding.warning.visibility = View.GONE
        }
        binding.proceedButton.applyState(state.proceedButton)
        // previousState keeps the state as passed, while currentState gets the cursor-adjusted
        // copy that later edits build on.
        previousState = state
        setCurrentState(stateWithCursor)
    }

    /**
     * Sample labels appear only in the layout preview (isInEditMode); at runtime, labels missing
     * from XML stay empty.
     */
    internal fun getDefaultCardTitle() = if (isInEditMode) "Номер карты" else ""
    internal fun getDefaultButtonText() = if (isInEditMode) "Перевести" else ""
    internal fun getDefaultCvvTitle() = if (isInEditMode) "CVC/CVV" else ""
    internal fun getDefaultDateTitle() = if (isInEditMode) "Срок" else ""
    internal fun getDefaultLastNameTitle() = if (isInEditMode) "Фамилия" else ""
    internal fun getDefaultNameTitle() = if (isInEditMode) "Имя" else ""
    internal fun getDefaultSaveCardTitle() = if (isInEditMode)
        "Сохранить для будущих переводов" else ""

    /**
     * Builds a new array on each access listing the five text views that hold the card and holder
     * data; the checkbox and button are not included.
     */
    val sensitiveViews: Array<TextView>
        get() = arrayOf(
            binding.cardInput.textView,
            binding.dateInput.textView,
            binding.cvvInput.textView,
            binding.nameInput.textView,
            binding.lastNameInput.textView
        )

    private companion object
}
