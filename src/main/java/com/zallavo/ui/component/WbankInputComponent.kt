/*
 * A form view for entering a bank payee: bank, optional transit number, account number, tax and
 * contact fields, receiver names with middle-name screening, and a save toggle. Data flows in one
 * way: the owner passes an immutable ComponentState to bindState, which shows or hides each
 * widget, applies its state, and then records it as lastState and currentState. Edits flow back
 * out: each widget callback copies currentState with the changed part, stores it, and reports it
 * through onStateChanged, skipping values equal to what is already held. bindState opens the bank,
 * branch and routing picker dialogs when the matching choosing flag is set. The WbankPaymentView
 * overrides forward picker results to the owner's callbacks and release the dialog references.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.WbankInputBinding
import com.zallavo.domain.pojo.WbankBank
import com.zallavo.domain.pojo.WbankBankBranch
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.replaceLengthFilter
import ui.pickersheet.BankBranchDialog
import ui.pickersheet.BankSelectionDialog2
import ui.pickersheet.RoutingDialog
import kotlinx.parcelize.Parcelize
import app.payment11.MaskPresets
import app.payment11.PaymentDetails
import app.payment11.PaymentFormView
import app.payment11.WbankPaymentView
import ru.tinkoff.decoro.MaskImpl

/**
 * The layout is inflated into this ConstraintLayout by the binding property initializer, which is
 * declared before init, so every widget exists by the time init wires the callbacks.
 */
class WbankInputComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), WbankPaymentView {

    /**
     * Parcelable wrapper for one WbankBankBranch; it is the element type of
     * StateParcelable.branches.
     */
    @Parcelize
    data class BankBranchItemParcelable(
        val bank: WbankBankBranch,
    ) : Parcelable

    /**
     * Adapts a WbankBank to PaymentDetails by reading bank fields: accountNumber returns
     * countryId, recipientName returns bankName and message returns bankCode. ComponentState.banks
     * holds these items, and showBankDialog hands that list to the bank picker.
     */
    data class BankItem(
        val bank: WbankBank,
    ) : PaymentDetails {
        override val accountNumber: String get() = bank.countryId
        override val recipientName: String get() = bank.bankName
        override val message: String? get() = bank.bankCode
    }

    /**
     * Parcelable wrapper for a WbankBank; it is the element type of StateParcelable.banks.
     */
    @Parcelize
    data class BankItemParcelable(
        val bank: WbankBank,
    ) : Parcelable

    /**
     * Two ways to show the bank field. bindState shows inputBank for Bank and inputPrefilledBank
     * for PrefilledBank, and each time it hides the other widget.
     */
    sealed class BankState(
        open val state: InputField.InputFieldState,
    ) {
        data class Bank(
            override val state: InputField.InputFieldState,
        ) : BankState(state)

        /**
         * isVisible drives both the prefilled widget's visibility and its ellipsizing in
         * bindState.
         */
        data class PrefilledBank(
            override val state: InputField.InputFieldState,
            val isVisible: Boolean,
        ) : BankState(state)
    }

    /**
     * Parcelable mirror of BankState that holds the field state in InputField's parcelable form.
     */
    sealed class BankStateParcelable(
        open val state: InputField.StateParcelable,
    ) : Parcelable {
        @Parcelize
        data class Bank(
            override val state: InputField.StateParcelable,
        ) : BankStateParcelable(state)

        @Parcelize
        data class PrefilledBank(
            override val state: InputField.StateParcelable,
            val isVisible: Boolean,
        ) : BankStateParcelable(state)
    }

    /**
     * Needed carries the email field state. Empty makes bindState hide the email input and makes
     * onContactEmailChanged ignore its events.
     */
    sealed class ContactEmailState {
        data class Needed(
            val state: InputField.InputFieldState,
        ) : ContactEmailState()

        object Empty : ContactEmailState()
    }

    /**
     * Needed carries the phone field state. Empty hides inputContactNumber and makes
     * onContactNumberChanged ignore its events.
     */
    sealed class ContactNumberState {
        data class Needed(
            val state: InputField.InputFieldState,
        ) : ContactNumberState()

        object Empty : ContactNumberState()
    }

    /**
     * The non-resident account section. Empty hides the account type spinner and all three
     * warnings. State shows the spinner and the refund warning, and shows warning and nreWarning
     * only when they are non-null.
     */
    sealed class IndianNoneResidentState {
        data object Empty : IndianNoneResidentState()

        data class State(
            val accountType: ButtonSpinner.State,
            val warning: MessageView.State.MessageTextInfo? = null,
            val refundWarning: MessageView.State.InfoState,
            val nreWarning: String? = null,
        ) : IndianNoneResidentState()
    }

    /**
     * Parcelable mirror of IndianNoneResidentState; here both optional warnings are constructor
     * parameters with no defaults.
     */
    sealed class IndianNoneResidentParcelable : Parcelable {
        @Parcelize
        data object Empty : IndianNoneResidentParcelable()

        @Parcelize
        data class State(
            val accountType: ButtonSpinner.StateParcelable,
            val warning: MessageView.StateParcelable.Warning?,
            val refundWarning: MessageView.StateParcelable.Info,
            val nreWarning: String?,
        ) : IndianNoneResidentParcelable()
    }

    /**
     * Empty hides the routing type spinner; State shows the spinner and binds routingType to it.
     */
    sealed class RoutingTypeChooserState {
        data object Empty : RoutingTypeChooserState()

        data class State(
            val routingType: ButtonSpinner.State,
        ) : RoutingTypeChooserState()
    }

    /**
     * Parcelable mirror of RoutingTypeChooserState.
     */
    sealed class RoutingTypeChooserParcelable : Parcelable {
        @Parcelize
        data object Empty : RoutingTypeChooserParcelable()

        @Parcelize
        data class State(
            val routingType: ButtonSpinner.StateParcelable,
        ) : RoutingTypeChooserParcelable()
    }

    /**
     * Empty hides the sanctions message view; Needed shows it with info applied.
     */
    sealed class SanctionsInfoState {
        data object Empty : SanctionsInfoState()

        data class Needed(
            val info: MessageView.State,
        ) : SanctionsInfoState()
    }

    /**
     * The whole immutable form state. The defaults give an empty, enabled bank field and account
     * field, every optional section Empty and every choosing flag off; init binds this outside
     * edit mode. Handlers change it only through copy, so each change produces a new instance and
     * bindState can skip an equal one.
     */
    data class ComponentState(
        val bank: BankState = BankState.Bank(
            state = InputField.InputFieldState(
                label = "",
                text = "",
                isEnabled = true,
            ),
        ),
        val transitNumber: TransitNumberState = TransitNumberState.Empty,
        val accountNumber: InputField.InputFieldState = InputField.InputFieldState(
            label = "",
            text = "",
            isEnabled = true,
        ),
        val taxNumber: TaxNumberState = TaxNumberState.Empty,
        val contactNumber: ContactNumberState = ContactNumberState.Empty,
        val contactEmail: ContactEmailState = ContactEmailState.Empty,
        val banks: List<BankItem> = emptyList(),
        val branches: List<WbankBankBranch> = emptyList(),
        val routingTypes: List<String> = emptyList(),
        val choosingBank: Boolean = false,
        val choosingBranch: Boolean = false,
        val choosingRouting: Boolean = false,
        val isIFSCBankGot: Boolean = false,
        val searchInputField: InputField.InputFieldState = InputField.InputFieldState(label = "", text = "", isEnabled = true),
        val choosingBankTitle: String = "",
        val choosingBankBranchTitle: String = "",
        val indianNoneResident: IndianNoneResidentState = IndianNoneResidentState.Empty,
        val receiverState: ReceiverUiState = ReceiverUiState(),
        val sanctionsInfo: SanctionsInfoState = SanctionsInfoState.Empty,
        val routingTypeChooser: RoutingTypeChooserState = RoutingTypeChooserState.Empty,
    ) : PaymentFormView {
        // These PaymentFormView members read through to receiverState, so any change to them has
        // to copy receiverState, as the handlers do.
        override val name: InputField.InputFieldState get() = receiverState.name
        val screening: MiddleNameScreening get() = receiverState.screening
        override val amountField: InputField.InputFieldState get() = receiverState.amountField
        override val checkBox: CheckBox.CheckBoxState get() = receiverState.checkBox
        override val submitButton: Button.ButtonState get() = receiverState.submitButton

        // Lists every constructor property, but labels the output State instead of ComponentState.
        override fun toString(): String =
            "State(bank=$bank, transitNumber=$transitNumber, accountNumber=$accountNumber, taxNumber=$taxNumber" +
                ", contactNumber=$contactNumber, contactEmail=$contactEmail, banks=$banks, branches=$branches" +
                ", routingTypes=$routingTypes, choosingBank=$choosingBank, choosingBranch=$choosingBranch" +
                ", choosingRouting=$choosingRouting, isIFSCBankGot=$isIFSCBankGot, searchInputField=$searchInputField" +
                ", choosingBankTitle=$choosingBankTitle, choosingBankBranchTitle=$choosingBankBranchTitle" +
                ", indianNoneResident=$indianNoneResident, receiverState=$receiverState" +
                ", sanctionsInfo=$sanctionsInfo, routingTypeChooser=$routingTypeChooser)"
    }

    /**
     * Parcelable form of the state. It holds only part of ComponentState: it has no field for
     * choosingBranch, choosingRouting, isIFSCBankGot, searchInputField or either title. Its
     * optional sections are nullable or parcelable sealed types.
     */
    @Parcelize
    data class StateParcelable(
        val bank: BankStateParcelable,
        val transitNumber: InputField.StateParcelable?,
        val accountNumber: InputField.StateParcelable,
        val taxNumber: InputField.StateParcelable?,
        val contactNumber: InputField.StateParcelable?,
        val contactEmail: InputField.StateParcelable?,
        val banks: List<BankItemParcelable>,
        val branches: List<BankBranchItemParcelable>,
        val choosingBank: Boolean,
        val routingTypes: List<String>,
        val sanctionsInfo: MessageView.StateParcelable?,
        val indianNoneResident: IndianNoneResidentParcelable,
        val routingTypeChooser: RoutingTypeChooserParcelable,
        val receiverState: ReceiverUiStateParcelable,
    ) : Parcelable

    /**
     * Needed carries the tax field state and makes bindState show taxNumber. Empty hides the field
     * and makes its events ignored.
     */
    sealed class TaxNumberState {
        data class Needed(
            val state: InputField.InputFieldState,
        ) : TaxNumberState()

        object Empty : TaxNumberState()
    }

    /**
     * Needed shows the transit field and lets both its widget callback and the mask watcher update
     * it. Empty hides the field, and onTransitNumberChanged ignores its events.
     */
    sealed class TransitNumberState {
        data class Needed(
            val state: InputField.InputFieldState,
        ) : TransitNumberState()

        object Empty : TransitNumberState()
    }

    /**
     * Set by installMaskWatcher; it stays null until that method is called.
     */
    private var maskWatcher: ru.tinkoff.decoro.watchers.MaskFormatWatcher? = null

    // Suppresses mask callbacks while the transit number is applied from state.
    private var isUpdatingText: Boolean = false
    /**
     * The state last passed to bindState, used only to skip rebinding an equal state.
     */
    private var lastState: ComponentState? = null
    /**
     * The state that the handlers copy and emit. It is null until the first bindState returns, so
     * widget events raised while init binds are dropped.
     */
    private var currentState: ComponentState? = null
    /**
     * Open picker references. A non-null value stops a second dialog of that kind from opening.
     * reset nulls bankDialog, clear nulls branchDialog and dismiss nulls routingDialog.
     */
    private var bankDialog: BankSelectionDialog2? = null
    private var branchDialog: BankBranchDialog? = null
    private var routingDialog: RoutingDialog? = null

    /**
     * Inflated during construction with this view as root.
     */
    private val binding: WbankInputBinding = WbankInputBinding.inflate(
        /* inflater = */ LayoutInflater.from(context),
        /* root = */ this,
    )

    /**
     * Outgoing callbacks set by the owner; each one does nothing by default. onStateChanged
     * receives every state built by a handler or by the mask watcher.
     */
    var onStateChanged: (ComponentState) -> Unit = {}
    var onProceedClick: () -> Unit = {}
    var onBankSelected: (WbankBank) -> Unit = {}
    var onBankBranchSelected: (String) -> Unit = {}
    var onChooseBranch: (String) -> Unit = {}
    var onEndChooseBranch: () -> Unit = {}
    var onRoutingSelected: (String) -> Unit = {}
    var onChooseRouting: (String) -> Unit = {}
    var onEndChooseRouting: () -> Unit = {}
    var onChooseBank: () -> Unit = {}
    var onEndChooseBank: () -> Unit = {}
    var onSaveWbankChanged: (CheckBox.CheckBoxState) -> Unit = {}
    var onAccountTypeClicked: () -> Unit = {}

    /**
     * The IFSC layout (four letters, then seven letters or digits). The slot count of dateSlots
     * also sets the field's length limit in installMaskWatcher, so the two stay equal.
     */
    private val transitMask: MaskImpl = MaskImpl.createTerminated(MaskPresets.dateSlots)

    /**
     * A single shared listener instance, so bindState can install it once and later detect an
     * existing listener through hasOnClickListeners.
     */
    private val chooseBankClickListener = View.OnClickListener { onChooseBank() }

    /**
     * Sets full-width, wrap-height layout params, connects each widget's state callback to its
     * handler, and then binds a first state: labelled sample fields in the layout editor,
     * otherwise the default ComponentState.
     */
    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        binding.inputPrefilledBank.onStateChanged = { state ->
            onPrefilledBankChanged(state)
        }
        binding.inputBank.onStateChanged = { state ->
            onBankChanged(state)
        }
        binding.transitNumber.onStateChanged = { state ->
            onTransitNumberChanged(state)
        }
        binding.inputAccountNumber.onStateChanged = { state ->
            onAccountNumberChanged(state)
        }
        binding.taxNumber.onStateChanged = { state ->
            onTaxNumberChanged(state)
        }
        binding.inputFirstName.onStateChanged = { state ->
            onNameChanged(state)
        }
        binding.inputLastName.onStateChanged = { state ->
            onLastNameChanged(state)
        }
        binding.inputContactNumber.onStateChanged = { state ->
            onContactNumberChanged(state)
        }
        binding.inputContactEmail.onStateChanged = { state ->
            onContactEmailChanged(state)
        }
        binding.inputMessage.onStateChanged = { state ->
            onMiddleNameMessageChanged(state)
        }
        binding.inputMiddleName.onStateChanged = { state ->
            onMiddleNameChanged(state)
        }
        binding.middleNameNotApplicable.onStateChanged = { state ->
            onMiddleNameNotApplicableChanged(state)
        }
        binding.proceedButton.onStateChanged = { state ->
            onProceedButtonChanged(state)
        }
        // The proceed button both reports its state and forwards taps to onProceedClick.
        binding.proceedButton.setOnClickListener { onProceedClick() }
        binding.saveWbank.onStateChanged = { state ->
            onSaveWbankToggled(state)
        }
        binding.bankType.setOnClickListener { onAccountTypeClicked() }

        // This first bind is what makes currentState non-null; before it, every handler returns at
        // once.
        bindState(
            when {
                isInEditMode -> ComponentState(
                    bank = BankState.Bank(
                        state = InputField.InputFieldState(
                            label = "BANK",
                            text = "",
                            isEnabled = true,
                        ),
                    ),
                    accountNumber = InputField.InputFieldState(
                        label = "Account number",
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
                        proceedButton = Button.ButtonState("Continue", false),
                    ),
                )

                else -> ComponentState()
            },
        )
    }

    /**
     * Acts only while the bank is PrefilledBank and the event differs. The rebuilt PrefilledBank
     * takes isVisible from isIFSCBankGot, not from the old value. With isIFSCBankGot false, an
     * edit emits isVisible false, and the next bind hides the widget and turns ellipsizing off.
     */
    private fun onPrefilledBankChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        val bank = current.bank
        if (bank is BankState.PrefilledBank && bank.state != fieldState) {
            val newState = current.copy(bank = BankState.PrefilledBank(fieldState, current.isIFSCBankGot))
            currentState = newState
            onStateChanged(newState)
        }
    }

    /**
     * Same pattern as the other handlers: return if there is no state or the event matches, copy,
     * store, emit. currentState is stored before onStateChanged runs, so a widget event nested
     * inside that callback compares against the new state.
     */
    private fun onBankChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        val bank = current.bank
        if (bank is BankState.Bank && bank.state != fieldState) {
            val newState = current.copy(bank = BankState.Bank(fieldState))
            currentState = newState
            onStateChanged(newState)
        }
    }

    /**
     * Ignored while transitNumber is Empty. The copy keeps the Needed wrapper. The mask watcher's
     * onTextFormatted also writes this field.
     */
    private fun onTransitNumberChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        when (val transit = current.transitNumber) {
            is TransitNumberState.Needed -> if (transit.state != fieldState) {
                val newState = current.copy(transitNumber = transit.copy(state = fieldState))
                currentState = newState
                onStateChanged(newState)
            }
            TransitNumberState.Empty -> Unit
        }
    }

    /**
     * The account number is always present, so any event that differs is emitted.
     */
    private fun onAccountNumberChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        if (current.accountNumber != fieldState) {
            val newState = current.copy(accountNumber = fieldState)
            currentState = newState
            onStateChanged(newState)
        }
    }

    /**
     * Counts only while taxNumber is Needed; copy keeps the Needed wrapper and replaces only its
     * field state.
     */
    private fun onTaxNumberChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        when (val tax = current.taxNumber) {
            is TaxNumberState.Needed -> if (tax.state != fieldState) {
                val newState = current.copy(taxNumber = tax.copy(state = fieldState))
                currentState = newState
                onStateChanged(newState)
            }
            TaxNumberState.Empty -> Unit
        }
    }

    /**
     * Compares with name, which reads receiverState.name, and writes back into receiverState.
     */
    private fun onNameChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        if (current.name != fieldState) {
            val newState = current.copy(receiverState = current.receiverState.copy(name = fieldState))
            currentState = newState
            onStateChanged(newState)
        }
    }

    /**
     * The guard compares with amountField, the value bindState shows in inputLastName, while the
     * copy writes receiverState.lastName.
     */
    private fun onLastNameChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        if (current.amountField != fieldState) {
            val newState = current.copy(receiverState = current.receiverState.copy(lastName = fieldState))
            currentState = newState
            onStateChanged(newState)
        }
    }

    /**
     * Ignored while contactNumber is Empty; otherwise a differing event replaces the Needed field
     * state.
     */
    private fun onContactNumberChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        when (val contact = current.contactNumber) {
            is ContactNumberState.Needed -> if (contact.state != fieldState) {
                val newState = current.copy(contactNumber = contact.copy(state = fieldState))
                currentState = newState
                onStateChanged(newState)
            }
            ContactNumberState.Empty -> Unit
        }
    }

    /**
     * Ignored while contactEmail is Empty; otherwise a differing event replaces the Needed field
     * state.
     */
    private fun onContactEmailChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        when (val email = current.contactEmail) {
            is ContactEmailState.Needed -> if (email.state != fieldState) {
                val newState = current.copy(contactEmail = email.copy(state = fieldState))
                currentState = newState
                onStateChanged(newState)
            }
            ContactEmailState.Empty -> Unit
        }
    }

    /**
     * Has no equality guard. Under NeededMiddleName, every message from inputMessage emits a new
     * state, even if it matches the stored one.
     */
    private fun onMiddleNameMessageChanged(message: MessageView.State) {
        val current = currentState ?: return
        when (val screening = current.screening) {
            is MiddleNameScreening.NeededMiddleName -> {
                val newState = current.copy(
                    receiverState = current.receiverState.copy(
                        screening = screening.copy(message = message),
                    ),
                )
                currentState = newState
                onStateChanged(newState)
            }
            MiddleNameScreening.NotNeeded -> Unit
        }
    }

    /**
     * Updates the middle-name input only under NeededMiddleName, and only when the value differs.
     */
    private fun onMiddleNameChanged(fieldState: InputField.InputFieldState) {
        val current = currentState ?: return
        when (val screening = current.screening) {
            is MiddleNameScreening.NeededMiddleName -> if (screening.inputMiddleName != fieldState) {
                val newState = current.copy(
                    receiverState = current.receiverState.copy(
                        screening = screening.copy(inputMiddleName = fieldState),
                    ),
                )
                currentState = newState
                onStateChanged(newState)
            }
            MiddleNameScreening.NotNeeded -> Unit
        }
    }

    /**
     * The checkbox state is stored in screening. On the next bind, a checked box hides
     * inputMiddleName.
     */
    private fun onMiddleNameNotApplicableChanged(checkBoxState: CheckBox.CheckBoxState) {
        val current = currentState ?: return
        when (val screening = current.screening) {
            is MiddleNameScreening.NeededMiddleName -> if (screening.middleNameIsNotApplicable != checkBoxState) {
                val newState = current.copy(
                    receiverState = current.receiverState.copy(
                        screening = screening.copy(middleNameIsNotApplicable = checkBoxState),
                    ),
                )
                currentState = newState
                onStateChanged(newState)
            }
            MiddleNameScreening.NotNeeded -> Unit
        }
    }

    /**
     * Stores the button state as proceedButton, and the guard compares with submitButton, both
     * inside receiverState.
     */
    private fun onProceedButtonChanged(buttonState: Button.ButtonState) {
        val current = currentState ?: return
        if (current.submitButton != buttonState) {
            val newState = current.copy(receiverState = current.receiverState.copy(proceedButton = buttonState))
            currentState = newState
            onStateChanged(newState)
        }
    }

    /**
     * Unlike the other handlers, it fires two callbacks: onStateChanged with the whole state
     * first, then onSaveWbankChanged with only the checkbox. The value is stored as saveToken, and
     * the guard compares with checkBox.
     */
    private fun onSaveWbankToggled(checkBoxState: CheckBox.CheckBoxState) {
        val current = currentState ?: return
        if (current.checkBox != checkBoxState) {
            val newState = current.copy(receiverState = current.receiverState.copy(saveToken = checkBoxState))
            currentState = newState
            onStateChanged(newState)
            onSaveWbankChanged(checkBoxState)
        }
    }

    /**
     * Drops the branch dialog reference, so a later bind with choosingBranch can open a new one,
     * then tells the owner that branch choosing ended.
     */
    override fun clear() {
        branchDialog = null
        onEndChooseBranch()
    }

    /**
     * Drops the bank dialog reference, so a later bind with choosingBank can open a new one, then
     * calls onEndChooseBank.
     */
    override fun reset() {
        bankDialog = null
        onEndChooseBank()
    }

    /**
     * Forwards the chosen value to onBankBranchSelected and changes no state here; the owner is
     * expected to bind a new state.
     */
    override fun setRoutingNumber(routing: String) {
        onBankBranchSelected(routing)
    }

    /**
     * Forwards the chosen routing code to onRoutingSelected without touching state.
     */
    override fun setRoutingCode(routing: String) {
        onRoutingSelected(routing)
    }

    /**
     * Drops the routing dialog reference, so a later bind with choosingRouting can open a new one,
     * then calls onEndChooseRouting.
     */
    override fun dismiss() {
        routingDialog = null
        onEndChooseRouting()
    }

    /**
     * Forwards the picked bank to onBankSelected; the field text changes only when the owner binds
     * a new state.
     */
    override fun setBank(bank: WbankBank) {
        onBankSelected(bank)
    }

    /**
     * The owner must call this after construction, because init does not. It limits the transit
     * field to the mask's slot count, upper-cases input with AllCaps, and attaches a decoro
     * MaskFormatWatcher built on transitMask. Each call creates a new watcher and overwrites
     * maskWatcher.
     */
    fun installMaskWatcher() {
        with(binding) {
            transitNumber.textView.filters = replaceLengthFilter(
                transitNumber.textView,
                InputFilter.LengthFilter(MaskPresets.dateSlots.size),
            ) + InputFilter.AllCaps()
            val watcher = ru.tinkoff.decoro.watchers.MaskFormatWatcher(transitMask)
            watcher.installOn(transitNumber.textView)
            watcher.setCallback(object : ru.tinkoff.decoro.FormattedTextChangeListener {
                // Returning true stops decoro from formatting. Text applied by bindState while
                // isUpdatingText is set is therefore neither reformatted nor reported back.
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return isUpdatingText
                }

                // Runs after each formatting pass and has no equality check, so every pass emits a
                // state. Both cursor ends come from the formatter, so the collapsed cursor follows
                // any characters the mask inserted.
                override fun onTextFormatted(formatter: ru.tinkoff.decoro.watchers.FormatWatcher, newFormattedText: String) {
                    val current = currentState ?: return
                    // This requires transitNumber to be Needed; with Empty the cast throws
                    // ClassCastException.
                    val fieldState = (current.transitNumber as TransitNumberState.Needed).state.copy(
                        text = newFormattedText,
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition,
                    )
                    // Rebuilds Needed from the copied field state, keeping its label and other
                    // properties.
                    val newState = current.copy(transitNumber = TransitNumberState.Needed(fieldState))
                    currentState = newState
                    onStateChanged(newState)
                }
            })
            maskWatcher = watcher
        }
    }

    /**
     * Binds a full state to the widgets. An equal state returns early, so rebinding the same value
     * does no UI work and opens no dialog. Sections are applied in order, then the choosing flags,
     * the dialogs and the click wiring. Only at the end do lastState and currentState take the new
     * value.
     */
    fun bindState(state: ComponentState) {
        if (lastState == state) {
            return
        }

        with(binding) {
            // At most one bank widget is visible; for PrefilledBank even that one is hidden when
            // isVisible is false.
            when (val bank = state.bank) {
                is BankState.Bank -> {
                    inputBank.isVisible = true
                    inputPrefilledBank.isVisible = false
                    inputBank.applyState(bank.state)
                }
                is BankState.PrefilledBank -> {
                    inputPrefilledBank.isVisible = bank.isVisible
                    inputBank.isVisible = false
                    inputPrefilledBank.applyState(bank.state)
                    // Ellipsizing follows visibility, so a hidden prefilled field is also not
                    // ellipsized.
                    inputPrefilledBank.setEllipsized(bank.isVisible)
                }
            }

            when (val sanctions = state.sanctionsInfo) {
                is SanctionsInfoState.Empty -> sanctionsInfo.isVisible = false
                is SanctionsInfoState.Needed -> {
                    sanctionsInfo.isVisible = true
                    sanctionsInfo.setState(sanctions.info)
                }
            }

            // Each of the four views is set explicitly in both branches, so a previous state's
            // visibility never carries over.
            when (val indianNoneResident = state.indianNoneResident) {
                IndianNoneResidentState.Empty -> {
                    bankType.isVisible = false
                    residentIndiaWarning.isVisible = false
                    bankTypeError.isVisible = false
                    residentIndiaRefundWarning.isVisible = false
                }
                is IndianNoneResidentState.State -> {
                    bankType.isVisible = true
                    bankType.bindState(indianNoneResident.accountType)
                    // A null warning hides the view, and its previous content is not cleared.
                    if (indianNoneResident.warning != null) {
                        residentIndiaWarning.isVisible = true
                        residentIndiaWarning.setState(indianNoneResident.warning)
                    } else {
                        residentIndiaWarning.isVisible = false
                    }
                    if (indianNoneResident.nreWarning != null) {
                        bankTypeError.isVisible = true
                        bankTypeError.text = indianNoneResident.nreWarning
                    } else {
                        bankTypeError.isVisible = false
                    }
                    // In State, the refund warning is always shown, whatever the other two
                    // warnings are.
                    residentIndiaRefundWarning.isVisible = true
                    residentIndiaRefundWarning.setState(indianNoneResident.refundWarning)
                }
            }

            // isUpdatingText is true only around applyState, so the mask watcher skips the text
            // set from state.
            when (val transit = state.transitNumber) {
                is TransitNumberState.Needed -> {
                    transitNumber.isVisible = true
                    isUpdatingText = true
                    transitNumber.applyState(transit.state)
                    isUpdatingText = false
                }
                TransitNumberState.Empty -> {
                    transitNumber.isVisible = false
                }
            }

            when (val chooser = state.routingTypeChooser) {
                RoutingTypeChooserState.Empty -> {
                    routingTypes.isVisible = false
                }
                is RoutingTypeChooserState.State -> {
                    routingTypes.isVisible = true
                    routingTypes.bindState(chooser.routingType)
                }
            }

            // The account number field is never hidden by this method.
            inputAccountNumber.applyState(state.accountNumber)

            when (val tax = state.taxNumber) {
                is TaxNumberState.Needed -> {
                    taxNumber.isVisible = true
                    taxNumber.applyState(tax.state)
                }
                TaxNumberState.Empty -> {
                    taxNumber.isVisible = false
                }
            }

            // The first name shows name and the last name shows amountField, both read from
            // receiverState.
            inputFirstName.applyState(state.name)
            inputLastName.applyState(state.amountField)

            // The middle-name screening controls are bound by the helper below.
            bindReceiverState(
                state = state.screening,
            )

            when (val contact = state.contactNumber) {
                is ContactNumberState.Needed -> {
                    inputContactNumber.isVisible = true
                    inputContactNumber.applyState(contact.state)
                    // Set after applyState on every bind, so the field always ends with a phone
                    // input type.
                    inputContactNumber.textView.inputType =
                        InputType.TYPE_CLASS_PHONE
                }
                ContactNumberState.Empty -> {
                    inputContactNumber.isVisible = false
                }
            }

            when (val email = state.contactEmail) {
                is ContactEmailState.Needed -> {
                    inputContactEmail.isVisible = true
                    inputContactEmail.applyState(email.state)
                }
                ContactEmailState.Empty -> {
                    inputContactEmail.isVisible = false
                }
            }

            proceedButton.applyState(state.submitButton)

            // Only the true case is handled: while the bank picker is open, the bank field is
            // disabled but stays clickable.
            if (state.choosingBank) {
                inputBank.isEnabled = false
                inputBank.isClickable = true
            }

            // While the branch picker is open, the transit field is disabled but stays clickable.
            if (state.choosingBranch) {
                transitNumber.isEnabled = false
                transitNumber.isClickable = true
            }

            // While the routing picker is open, the routing spinner is disabled but stays
            // clickable.
            if (state.choosingRouting) {
                routingTypes.isEnabled = false
                routingTypes.isClickable = true
            }

            // Dialogs open after all fields are bound. Each one opens only if its flag is set and
            // no reference for it is held.
            showBankDialog(
                state = state,
            )
            showBranchDialog(state = state)
            showRoutingDialog(state = state)

            // isIfscSelected true picks inputBank, otherwise inputPrefilledBank; the click wiring
            // below targets only the chosen widget.
            val selectedInputBank = if (state.isIfscSelected()) {
                inputBank
            } else {
                inputPrefilledBank
            }
            // When there are banks to choose from, a tap opens the picker and TYPE_NULL blocks
            // typing. hasOnClickListeners is true for any listener, so an existing one is kept.
            // Without banks, the listener is removed and typing returns only for a blank field, so
            // a field holding text keeps TYPE_NULL from an earlier bind.
            if (state.banks.isNotEmpty()) {
                if (!selectedInputBank.textView.hasOnClickListeners()) {
                    selectedInputBank.textView.setOnClickListener(chooseBankClickListener)
                }
                selectedInputBank.textView.inputType = InputType.TYPE_NULL
            } else {
                if (selectedInputBank.textView.hasOnClickListeners()) {
                    selectedInputBank.textView.setOnClickListener(null)
                }
                if (selectedInputBank.textView.text.isBlank()) {
                    selectedInputBank.textView.inputType = InputType.TYPE_CLASS_TEXT
                }
            }

            // The transit field becomes a branch picker only when banks exist, the chosen bank
            // field has text and branches are loaded. The listener reads the bank text at tap
            // time, but it keeps the selectedInputBank widget of the bind that installed it and is
            // not replaced while installed.
            if (
                (state.banks.isNotEmpty()) &&
                (selectedInputBank.textView.text.isNotBlank()) &&
                (state.branches.isNotEmpty())
            ) {
                if (!transitNumber.textView.hasOnClickListeners()) {
                    transitNumber.textView.setOnClickListener {
                        onChooseBranch(
                            selectedInputBank.textView.text.toString(),
                        )
                    }
                }
                // TYPE_NULL blocks typing while the field acts as a picker; otherwise typing
                // returns only once the field is blank.
                transitNumber.textView.inputType = InputType.TYPE_NULL
            } else {
                if (transitNumber.textView.hasOnClickListeners()) {
                    transitNumber.textView.setOnClickListener(null)
                }
                if (transitNumber.textView.text.isBlank()) {
                    transitNumber.textView.inputType = InputType.TYPE_CLASS_TEXT
                }
            }

            // The save checkbox is restored from receiverState on every bind that is not skipped.
            saveWbank.restoreState(state.checkBox)
        }

        // Set last, so widget handlers fired during binding still compare against the previous
        // state.
        lastState = state
        currentState = state
    }

    /**
     * For NeededMiddleName it shows the message, the not-applicable checkbox and the middle-name
     * input. For NotNeeded it hides all three without touching their contents.
     */
    private fun WbankInputBinding.bindReceiverState(
        state: MiddleNameScreening,
    ) {
        when (state) {
            is MiddleNameScreening.NeededMiddleName -> {
                inputMessage.isVisible = true
                inputMessage.setState(state.message)
                middleNameNotApplicable.isVisible = true
                middleNameNotApplicable.restoreState(state.middleNameIsNotApplicable)
                // A checked not-applicable box hides the middle-name input, but its state is still
                // applied, so the text returns when the box is unchecked.
                inputMiddleName.isVisible = !state.middleNameIsNotApplicable.checked
                inputMiddleName.applyState(state.inputMiddleName)
            }
            MiddleNameScreening.NotNeeded -> {
                inputMessage.isVisible = false
                inputMiddleName.isVisible = false
                middleNameNotApplicable.isVisible = false
            }
        }
    }

    /**
     * Opens the bank picker with state.banks after removeDuplicatesIgnoreCase, plus the search
     * field state and title, passing this view as the third argument. The stored reference keeps
     * later binds from opening a second picker until reset clears it.
     */
    private fun showBankDialog(
        state: ComponentState,
    ) {
        if (
            state.choosingBank &&
            (bankDialog == null)
        ) {
            bankDialog = BankSelectionDialog2(
                context,
                state.banks
                    .removeDuplicatesIgnoreCase(),
                this,
                state.searchInputField,
                state.choosingBankTitle,
            ).also(
                block = BankSelectionDialog2::show,
            )
        }
    }

    /**
     * Opens the branch picker with state.branches and choosingBankBranchTitle. The stored
     * reference blocks another until clear sets it back to null.
     */
    private fun showBranchDialog(
        state: ComponentState,
    ) {
        if (
            state.choosingBranch &&
            (branchDialog == null)
        ) {
            branchDialog = BankBranchDialog(
                context,
                state.branches,
                this,
                state.choosingBankBranchTitle,
            ).also(
                block = BankBranchDialog::show,
            )
        }
    }

    /**
     * Opens the routing picker with routingTypes. It uses choosingBankBranchTitle, the same title
     * as the branch picker, because ComponentState has no separate routing title. dismiss releases
     * the reference.
     */
    private fun showRoutingDialog(
        state: ComponentState,
    ) {
        if (
            state.choosingRouting &&
            (routingDialog == null)
        ) {
            routingDialog = RoutingDialog(
                context,
                state.routingTypes,
                this,
                state.choosingBankBranchTitle,
            ).also(
                block = RoutingDialog::show,
            )
        }
    }
}
