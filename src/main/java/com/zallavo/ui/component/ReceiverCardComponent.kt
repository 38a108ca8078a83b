/*
 * Hosts a vertical form for a transfer receiver: a masked card number field, first and last name
 * fields, an optional middle-name screening block, a save-card checkbox, a sanctions message and a
 * proceed button. One immutable State drives all of it. bindState pushes a State into the child
 * widgets. Each child's onStateChanged listener copies the current State with its own part
 * replaced, stores it in currentState, and reports it through onStateChanged plus a field-specific
 * callback. A decoro MaskFormatWatcher formats the card field, and maskPan swaps its mask by
 * payment system; two flags stop state application and mask swaps from feeding back as user edits.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import payment.card.PaymentSystem
import com.zallavo.ui.component.MiddleNameScreening.NeededMiddleName
import com.zallavo.ui.component.MiddleNameScreening.NotNeeded
import com.zallavo.ui.widget.Button.ButtonState
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.CheckBox.CheckBoxState
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.InputField.InputFieldState
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.MessageView.State.MessageTextInfo
import com.zallavo.ui.widget.isSameState
import com.zallavo.ui.widget.replaceLengthFilter
import app.ui.binding.ReceiverCardComponentBinding
import ui.money.brandIcon
import app.payment11.MaskPresets
import app.payment11.PaymentFormView
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class ReceiverCardComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this view as parent, so the children are added straight into this
     * LinearLayoutCompat.
     */
    private val binding = ReceiverCardComponentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Terminated variant of the blikSlots mask, used for every payment system other than MAESTRO
     * and UNKNOWN.
     */
    private val defaultCardMask = MaskImpl.createTerminated(MaskPresets.blikSlots)
    /**
     * Non-terminated variant of the same slots, used for UNKNOWN. The watcher starts on this mask,
     * so the first bind with an UNKNOWN system needs no swap.
     */
    private val unknownCardMask = MaskImpl.createNonTerminated(MaskPresets.blikSlots)
    /**
     * The MAESTRO mask uses the IBAN slot preset, and maskPan caps the field at that preset's size
     * rather than blikSlots.size (the 19-slot card layout).
     */
    private val maestroCardMask = MaskImpl.createTerminated(MaskPresets.ibanSlots)

    /**
     * The only watcher on the card text view. maskPan changes its mask rather than reinstalling
     * it, and maskOriginal tells which of the three masks is active.
     */
    private val cardWatcher = MaskFormatWatcher(unknownCardMask)

    // Set while the card mask is swapped; card input changes are ignored meanwhile.
    private var isUpdatingFilter = false
    // Set while the card input is updated from a state; reported to the mask watcher.
    private var isApplyingState = false

    /**
     * Latest State known to the component, including user edits. It is null only until the
     * constructor's bindState, so child listeners that fire earlier do nothing.
     */
    private var currentState: State? = null

    /**
     * State most recently rendered by bindState, used only to skip identical binds. User edits
     * update currentState but not this.
     */
    private var lastRenderedState: State? = null

    /**
     * Builds a new array on each read holding the text views of the card, first name, last name
     * and middle name fields.
     */
    val sensitiveViews: Array<TextView>
        get() = arrayOf(
            binding.cardInput.textView,
            binding.nameInput.textView,
            binding.lastNameInput.textView,
            binding.middleNameInput.textView,
        )

    /**
     * This getter and the ones below give preview text only inside the layout editor and an empty
     * string at runtime. init uses them as fallbacks when the matching XML attribute is absent.
     */
    private val buttonText: String
        get() {
            return if (isInEditMode) {
                "Продолжить"
            } else ""
        }

    private val cardTitle: String
        get() {
            return if (isInEditMode) {
                "Номер карты"
            } else ""
        }

    private val lastNameTitle: String
        get() {
            return if (isInEditMode) {
                "Фамилия"
            } else ""
        }

    private val messageText: String
        get() {
            return if (isInEditMode) {
                "Уточните дополнительную информацию для перевода"
            } else ""
        }

    /**
     * No XML attribute feeds this one, so the middle-name checkbox text is always this getter's
     * value, which is empty at runtime.
     */
    private val middleNameIsNotApplicableText: String
        get() {
            return if (isInEditMode) {
                "The middle name is not applicable or unknown"
            } else ""
        }

    private val middleNameTitle: String
        get() {
            return if (isInEditMode) {
                "Отчество"
            } else ""
        }

    private val nameTitle: String
        get() {
            return if (isInEditMode) {
                "Имя"
            } else ""
        }

    private val saveCardTitle: String
        get() {
            return if (isInEditMode) {
                "Сохранить для будущих переводов"
            } else ""
        }

    /**
     * Receives each new State produced by a child edit, or by bindState when it reformats the
     * card. The callbacks here default to no-op functions, so they can be called without null
     * checks.
     */
    var onStateChanged: (State) -> Unit = ::noOpStateChanged

    /**
     * Gets the formatted field state and the unformatted pan. It is called only from the mask
     * watcher's onTextFormatted, not from the card field's own state listener.
     */
    var onInputCardChanged: (InputFieldState, String) -> Unit = ::noOpInputCardChanged
    var onInputNameChanged: (InputFieldState) -> Unit = ::noOpInputNameChanged
    var onInputLastNameChanged: (InputFieldState) -> Unit = ::noOpInputLastNameChanged
    var onInputMiddleNameChanged: (InputFieldState) -> Unit = ::noOpInputMiddleNameChanged

    var onMiddleNameIsNotApplicableChanged: (CheckBoxState) -> Unit = ::noOpMiddleNameNotApplicableChanged
    var onSaveCardChanged: (CheckBoxState) -> Unit = ::noOpSaveCardChanged

    /**
     * onProceedClicked reads this at click time, so it can be replaced after construction.
     */
    var onProceedClick: () -> Unit = ::noOpProceedClick

    init {
        val layoutParams: LayoutParams
        // Styled attributes are read into locals, and the TypedArray is recycled before any of
        // them are used. The locals shadow the preview getters, which is why the fallbacks below
        // write this.cardTitle and the like.
        val a = context.obtainStyledAttributes(
            attrs,
            ReceiverCardStyleable.ReceiverCardComponent,
            defStyleAttr,
            0,
        )
        val cardTitle: String? = a.getString(ReceiverCardStyleable.ReceiverCardComponent_cardTitle)
        val nameTitle: String? = a.getString(ReceiverCardStyleable.ReceiverCardComponent_nameTitle)
        val lastNameTitle: String? =
            a.getString(ReceiverCardStyleable.ReceiverCardComponent_lastNameTitle)
        val middleNameTitle: String? =
            a.getString(ReceiverCardStyleable.ReceiverCardComponent_middleNameTitle)
        val saveCardTitle: String? =
            a.getString(ReceiverCardStyleable.ReceiverCardComponent_saveCardText)
        val messageText: String? =
            a.getString(ReceiverCardStyleable.ReceiverCardComponent_messageText)


        val buttonText: String? =
            a.getString(ReceiverCardStyleable.ReceiverCardComponent_proceedButtonText)

        val needScreening: Boolean =
            a.getBoolean(ReceiverCardStyleable.ReceiverCardComponent_needScreening, false)

        val saveCard: Boolean =
            a.getBoolean(ReceiverCardStyleable.ReceiverCardComponent_saveCard, false)

        val saveCardVisible: Boolean =
            a.getBoolean(ReceiverCardStyleable.ReceiverCardComponent_saveCardVisible, true)

        val fillScreen: Boolean =
            a.getBoolean(ReceiverCardStyleable.ReceiverCardComponent_fillScreen, false)

        a.recycle()

        // fillScreen makes the component match the parent's height and shows the space view.
        // Otherwise it wraps its content and the space is gone.
        if (fillScreen) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        } else {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
        setLayoutParams(layoutParams)

        orientation = VERTICAL

        binding.space.setVisibility(if (fillScreen) VISIBLE else GONE)

        // Clears any filters before the watcher is installed. This matches the UNKNOWN branch of
        // maskPan, since the watcher starts on unknownCardMask.
        binding.cardInput.textView.setFilters(emptyArray<InputFilter?>())

        cardWatcher.installOn(binding.cardInput.textView)
        // beforeFormatting returns true only while renderCardState is applying a State to the card
        // field.
        cardWatcher.setCallback(object : FormattedTextChangeListener {
            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                return isApplyingState
            }

            // Builds the new card field with a collapsed selection at the formatter's cursor. It
            // takes the mask's unformatted string as unformattedPan, stores the result, then
            // notifies onStateChanged before onInputCardChanged. lastRenderedState is left
            // unchanged.
            override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {

                val componentState = currentState
                if (componentState != null) {
                    val newInputCard = componentState.inputCard.copy(
                        text = newFormattedText,
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition,
                    )

                    val pan = formatter.mask.toUnformattedString()

                    val newValue = componentState.copy(
                        unformattedPan = pan,
                        inputCard = newInputCard,
                    )

                    currentState = newValue
                    onStateChanged(newValue)
                    onInputCardChanged(newInputCard, pan)
                }
            }
        })

        // Handles state changes reported by the card field itself. They are dropped when nothing
        // differs, and while maskPan is swapping masks, so a swap does not report an intermediate
        // field state.
        binding.cardInput.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                if (!componentState.inputCard.isSameState(state)) {

                    if (!isUpdatingFilter) {
                        val newValue = componentState.copy(
                            inputCard = state,
                        )
                        currentState = newValue
                        onStateChanged(newValue)
                    }
                }
            }
        }

        // Each remaining listener follows one pattern. It compares the widget state with the
        // matching part of currentState, and only on a difference copies receiverState, stores the
        // new State and notifies. Equal states are dropped, so re-applying a State does not echo
        // back.
        binding.nameInput.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                if (componentState.name != state) {

                    val newReceiverState = componentState.receiverState.copy(
                        name = state,
                    )

                    val newValue = componentState.copy(receiverState = newReceiverState)
                    currentState = newValue
                    onStateChanged(newValue)
                    onInputNameChanged(state)
                }
            }

        }

        binding.lastNameInput.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                // amountField is the State's view of receiverState.lastName, so this compares
                // against the last name.
                if (componentState.amountField != state) {

                    val newReceiverState = componentState.receiverState.copy(
                        lastName = state,
                    )

                    val newValue = componentState.copy(receiverState = newReceiverState)
                    currentState = newValue
                    onStateChanged(newValue)
                    onInputLastNameChanged(state)
                }
            }
        }

        binding.saveCardCheckBox.onStateChanged = { state ->

            val componentState = currentState
            if (componentState != null) {
                // checkBox maps to receiverState.saveToken.
                if (componentState.checkBox != state) {

                    val newReceiverState = componentState.receiverState.copy(
                        saveToken = state,
                    )

                    val newValue = componentState.copy(receiverState = newReceiverState)
                    currentState = newValue
                    onStateChanged(newValue)
                    onSaveCardChanged(state)
                }
            }

        }

        // Hiding the checkbox does not change saveToken, which still starts from the saveCard
        // attribute.
        binding.saveCardCheckBox.setVisibility(if (saveCardVisible) VISIBLE else GONE)

        // Unlike the other listeners, this one has no equality check and no field-specific
        // callback. Changes are kept only while screening is NeededMiddleName and are ignored
        // under NotNeeded.
        binding.message.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                val messageState = componentState.messageState
                if (messageState is NeededMiddleName) {
                    val newState = messageState.copy(message = state)
                    val newReceiverState = componentState.receiverState.copy(
                        screening = newState
                    )
                    val newValue = componentState.copy(receiverState = newReceiverState)
                    currentState = newValue
                    onStateChanged(newValue)
                }
            }
        }

        // Ignored unless screening is NeededMiddleName. The new middle name replaces
        // inputMiddleName inside the screening state.
        binding.middleNameInput.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                val messageState = componentState.messageState
                if (messageState is NeededMiddleName) {
                    if (messageState.inputMiddleName != state) {
                        val newScreeningState = messageState.copy(inputMiddleName = state)

                        val newReceiverState = componentState.receiverState.copy(screening = newScreeningState)

                        val newValue = componentState.copy(receiverState = newReceiverState)
                        currentState = newValue
                        onStateChanged(newValue)
                        onInputMiddleNameChanged(state)
                    }
                }
            }
        }

        // Toggling this checkbox is only stored here. The middle-name field's visibility follows
        // it on the next bindState, through renderMessageState.
        binding.middleNameNotApplicable.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                val messageState = componentState.messageState
                if (messageState is NeededMiddleName) {
                    if (messageState.middleNameIsNotApplicable != state) {
                        val newScreeningState =
                            messageState.copy(middleNameIsNotApplicable = state)

                        val newReceiverState = componentState.receiverState.copy(screening = newScreeningState)

                        val newValue = componentState.copy(receiverState = newReceiverState)
                        currentState = newValue
                        onStateChanged(newValue)
                        onMiddleNameIsNotApplicableChanged(state)
                    }
                }
            }
        }

        // Stores button state changes without a dedicated callback. Clicks are routed separately
        // through setOnClickListener.
        binding.proceedButton.onStateChanged = { state ->
            val componentState = currentState
            if (componentState != null) {
                if (componentState.submitButton != state) {
                    val newReceiverState = componentState.receiverState.copy(proceedButton = state)
                    val newValue = componentState.copy(receiverState = newReceiverState)
                    currentState = newValue
                    onStateChanged(newValue)
                }
            }

        }
        binding.proceedButton.setOnClickListener(::onProceedClicked)

        // Default State built from the attributes, with each label falling back to the preview
        // text. paymentSystem stays UNKNOWN and sanctionsInfo stays Empty, so the first bind keeps
        // the unknown mask and hides the sanctions message.
        val defaultReceiverState = State(
            unformattedPan = "",
            inputCard = InputFieldState(
                label = cardTitle ?: this.cardTitle,
                text = "",
                true,
            ),
            receiverState = ReceiverUiState(
                name = InputFieldState(
                    label = nameTitle ?: this.nameTitle,
                    text = "",
                    true,
                ),
                lastName = InputFieldState(
                    label = lastNameTitle ?: this.lastNameTitle,
                    text = "",
                    true,
                ),
                saveToken = CheckBox.CheckBoxState(
                    checked = saveCard,
                    text = saveCardTitle ?: this.saveCardTitle,
                    true,
                    false,
                ),
                screening = if (needScreening) {
                    // Screening is set up only when needScreening is true. Its checkbox starts
                    // unchecked, so the middle-name field is shown.
                    NeededMiddleName(
                        message = MessageTextInfo(
                            message = messageText ?: this.messageText
                        ),
                        inputMiddleName = InputFieldState(
                            label = middleNameTitle ?: this.middleNameTitle,
                            text = "",
                            true,
                        ),
                        middleNameIsNotApplicable = CheckBox.CheckBoxState(
                            checked = false,
                            text = middleNameIsNotApplicableText,
                            true,
                            false,
                        )
                    )
                } else NotNeeded,
                proceedButton = ButtonState(
                    title = buttonText ?: this.buttonText,
                    false,
                ),
            )
        )

        // On this first bind lastRenderedState is null, so nothing is skipped. currentState is set
        // only at the end of the call.
        bindState(defaultReceiverState)
    }

    /**
     * Renders the caller's State into the widgets, starting with the card field, because maskPan
     * may rewrite its text and cursor. Example: suppose the State has paymentSystem MAESTRO while
     * the watcher is on unknownCardMask. maskPan clears maestroCardMask, inserts the text, and
     * returns the mask's formatted text and new cursor. The resulting newState differs from the
     * input, so onStateChanged fires with it.
     */
    fun bindState(state: State) {
        if (state == lastRenderedState) {
            return
        }

        val (pan, cursor) = maskPan(binding, state.paymentSystem, state.inputCard.text, state.inputCard.cursorStart)
        val newState = state.copy(inputCard = state.inputCard.copy(
            text = pan,
            cursorStart = cursor,
            cursorEnd = cursor
        ))
        renderCardState(binding, newState)

        // Reports only when masking altered the card text or cursor, so the owner can store the
        // reformatted value.
        if (newState != state) {
            onStateChanged(newState)
        }

        // The other widgets take their values from state rather than newState. The two differ only
        // in inputCard, so the result is the same.
        binding.nameInput.applyState(state.name)

        binding.lastNameInput.applyState(state.amountField)

        binding.saveCardCheckBox.restoreState(state.checkBox)

        binding.proceedButton.applyState(state.submitButton)

        renderMessageState(binding, state.messageState)

        // The sanctions message is hidden for Empty and shown with its info for Needed.
        val sanctionsInfo = state.sanctionsInfo

        when (sanctionsInfo) {
            SanctionsInfo.Empty -> {
                binding.sanctionsMessage.visibility = GONE
            }
            is SanctionsInfo.Needed -> {
                binding.sanctionsMessage.visibility = VISIBLE
                binding.sanctionsMessage.setState(sanctionsInfo.info)
            }
        }

        // Both fields point to the masked State, so a later bind of that exact State returns
        // early. Binding the unmasked original again renders once more.
        lastRenderedState = newState
        currentState = newState
    }

    /**
     * Either no sanctions message, or the MessageView state to show.
     */
    sealed class SanctionsInfo {

        data object Empty : SanctionsInfo()
        data class Needed(val info: MessageView.State) : SanctionsInfo()
    }

    typealias ReceiverCardState = State

    /**
     * Immutable snapshot of the whole form. Data-class equality drives the skip in bindState and
     * the change checks in the child listeners.
     */
    data class State(
        val paymentSystem: PaymentSystem = PaymentSystem.UNKNOWN,
        val unformattedPan: String = "",
        val inputCard: InputFieldState = InputFieldState("", "", true),
        val receiverState: ReceiverUiState = ReceiverUiState(),
        val sanctionsInfo: SanctionsInfo = SanctionsInfo.Empty,
    ) : PaymentFormView {

        /**
         * The PaymentFormView members are views over receiverState, and amountField is the last
         * name field.
         */
        override val submitButton: ButtonState get() = receiverState.proceedButton
        override val checkBox: CheckBoxState get() = receiverState.saveToken
        override val name: InputFieldState get() = receiverState.name
        override val amountField: InputFieldState get() = receiverState.lastName

        /**
         * The screening part: either NotNeeded, or NeededMiddleName with its message, middle-name
         * field and checkbox.
         */
        val messageState: MiddleNameScreening get() = receiverState.screening
    }

    /**
     * Parcel form of State, with the child states in their parcelable types. createFromParcel must
     * read the fields in the same order writeToParcel writes them.
     */
    data class StateParcelable(
        val paymentSystem: PaymentSystem,
        val unformattedPan: String,
        val inputCard: InputField.StateParcelable,
        val receiverState: ReceiverUiStateParcelable,
        val sanctionsInfo: MessageView.StateParcelable?,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = object : Parcelable.Creator<StateParcelable> {
                override fun createFromParcel(parcel: Parcel): StateParcelable {
                    // paymentSystem is stored by enum name, so valueOf throws if the name is not a
                    // current constant. A null string for it or for the pan throws at the !! as
                    // well.
                    return StateParcelable(
                        paymentSystem = PaymentSystem.valueOf(parcel.readString()!!),
                        unformattedPan = parcel.readString()!!,
                        inputCard = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                        receiverState = kotlinx.parcelize.parcelableCreator<ReceiverUiStateParcelable>().createFromParcel(parcel),
                        sanctionsInfo = parcel.readParcelable(StateParcelable::class.java.classLoader),
                    )
                }

                override fun newArray(size: Int): Array<StateParcelable?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentSystem.name)
            parcel.writeString(unformattedPan)
            inputCard.writeToParcel(parcel, flags)
            receiverState.writeToParcel(parcel, flags)
            // sanctionsInfo may be null. writeParcelable records its class, so readParcelable can
            // rebuild it with this class's loader. inputCard and receiverState are written bare
            // and read back with their creators directly.
            parcel.writeParcelable(sanctionsInfo, flags)
        }
    }

    /**
     * Adapts the View click signature to the no-argument onProceedClick, reading the property at
     * click time.
     */
    private fun onProceedClicked(view: View) {
        onProceedClick()
    }

    /**
     * isApplyingState is true only across applyState, so the watcher's beforeFormatting sees true
     * for text changes caused by a State rather than by typing. The end icon then follows the
     * payment system's brand.
     */
    private fun renderCardState(
        binding: ReceiverCardComponentBinding,
        state: State,
    ) {
        isApplyingState = true
        binding.cardInput.applyState(state.inputCard)
        isApplyingState = false
        binding.cardInput.setEndIcon(state.paymentSystem.brandIcon())
    }
    
    private fun renderMessageState(
        binding: ReceiverCardComponentBinding,
        receiverValidationState: MiddleNameScreening,
    ) {
        when (receiverValidationState) {
            // NotNeeded hides the message, the middle-name field and its checkbox together.
            MiddleNameScreening.NotNeeded -> {
                binding.message.visibility = GONE
                binding.middleNameInput.visibility = GONE
                binding.middleNameNotApplicable.visibility = GONE
            }
            is MiddleNameScreening.NeededMiddleName -> {
                binding.message.visibility = VISIBLE
                binding.message.setState(receiverValidationState.message)

                binding.middleNameNotApplicable.visibility = VISIBLE
                binding.middleNameNotApplicable.restoreState(receiverValidationState.middleNameIsNotApplicable)

                // When the not-applicable box is checked, the middle-name field is hidden. Its
                // state is still applied below, so its text is kept.
                val isNameApplicable = !receiverValidationState.middleNameIsNotApplicable.checked
                binding.middleNameInput.visibility = if (isNameApplicable) VISIBLE else GONE

                binding.middleNameInput.applyState(receiverValidationState.inputMiddleName)
            }
        }
    }

    /**
     * MAESTRO uses the maestro mask capped at ibanSlots.size; UNKNOWN uses the unknown mask with
     * no filters; every other system uses the default mask capped at blikSlots.size. A swap
     * happens only when the watcher is not already on that mask; otherwise pan and cursor return
     * unchanged.
     */
    private fun maskPan(
        binding: ReceiverCardComponentBinding,
        paymentSystem: PaymentSystem,
        pan: String,
        cursor: Int,
    ): Pair<String, Int> {
        var cursorPosition = cursor
        var maskedPan = pan
        if (paymentSystem == PaymentSystem.MAESTRO) {
            if (cardWatcher.maskOriginal != maestroCardMask) {
                // isUpdatingFilter stays true across clearing, refilling, setMask and the filter
                // change, so card field state reports during the swap are dropped.
                isUpdatingFilter = true
                maestroCardMask.clear()
                // insertFront's returned position becomes the new cursor, and the cursor passed in
                // is discarded.
                cursorPosition = maestroCardMask.insertFront(pan)
                maskedPan = maestroCardMask.toString()
                cardWatcher.setMask(maestroCardMask)
                binding.cardInput.textView
                    .setFilters(replaceLengthFilter(binding.cardInput.textView, InputFilter.LengthFilter(MaskPresets.ibanSlots.size)))
                isUpdatingFilter = false
            }
        } else if (paymentSystem == PaymentSystem.UNKNOWN) {
            if (cardWatcher.maskOriginal != unknownCardMask) {
                isUpdatingFilter = true
                unknownCardMask.clear()
                cursorPosition = unknownCardMask.insertFront(pan)
                maskedPan = unknownCardMask.toString()
                cardWatcher.setMask(unknownCardMask)
                // UNKNOWN removes every filter, so no length cap applies to the field.
                binding.cardInput.textView.setFilters(emptyArray<InputFilter?>())
                isUpdatingFilter = false
            }
        } else {
            if (cardWatcher.maskOriginal != defaultCardMask) {
                isUpdatingFilter = true
                defaultCardMask.clear()
                cursorPosition = defaultCardMask.insertFront(pan)
                maskedPan = defaultCardMask.toString()
                cardWatcher.setMask(defaultCardMask)
                binding.cardInput.textView
                    .setFilters(replaceLengthFilter(binding.cardInput.textView, InputFilter.LengthFilter(MaskPresets.blikSlots.size)))
                isUpdatingFilter = false
            }
        }

        return maskedPan to cursorPosition
    }

    /**
     * No-op defaults referenced by the public callbacks, each ignoring its arguments.
     */
    private fun noOpStateChanged(receiverCardState: State) = Unit
    private fun noOpInputCardChanged(inputFieldState: InputFieldState, pan: String) = Unit
    private fun noOpInputNameChanged(inputFieldState: InputFieldState) = Unit
    private fun noOpInputLastNameChanged(inputFieldState: InputFieldState) = Unit
    private fun noOpInputMiddleNameChanged(inputFieldState: InputFieldState) = Unit
    private fun noOpMiddleNameNotApplicableChanged(checkBoxState: CheckBoxState) = Unit
    private fun noOpSaveCardChanged(checkBoxState: CheckBoxState) = Unit
    private fun noOpProceedClick() = Unit
}
