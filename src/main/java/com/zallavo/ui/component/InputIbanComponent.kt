/*
 * Wraps a merged layout into one view driven by an immutable State. The layout holds bank, account
 * number, first name and last name fields, a save checkbox, a proceed button and a warning. The
 * host pushes state through render, which applies each part to its child widget and records it in
 * previousState. Child widgets report edits through their onStateChanged hooks, and the update
 * methods fold each edit into currentState and forward it to the host. The account number field
 * runs through a mask watcher whose callback also writes the formatted text, cursor and
 * unformatted value into currentState. A non-empty bank list turns the bank field into a tap
 * target for choosing a bank, and StateParcelable and BankItemParcelable carry most of the state
 * across a Parcel in a fixed field order.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.payment11.MaskPresets
import app.payment11.PaymentDetails
import app.payment11.Resettable
import app.ui.binding.MergeIbanInputBinding
import ui.pickersheet.BankSelectionDialog
import com.zallavo.domain.pojo.SepaBank
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.isSameState
import com.zallavo.ui.widget.replaceLengthFilter
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class InputIbanComponent @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), Resettable {

    /**
     * Inflates the merge layout directly into this ConstraintLayout, so its views become direct
     * children of the component.
     */
    private val binding = MergeIbanInputBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Latest state, including user edits; while it is null, every update method and the mask
     * callback do nothing.
     */
    private var currentState: State? = null
    /**
     * Last state passed through render; render compares against this rather than currentState, so
     * repeating the previously rendered state is skipped even if the user has edited fields since.
     */
    private var previousState: State? = null
    /**
     * Set by showBankDialog and cleared only by reset; while it is non-null, no second dialog is
     * created.
     */
    private var bankDialog: BankSelectionDialog? = null
    /**
     * True only while render applies the account number state, so the mask callback can tell text
     * set by render from typing.
     */
    private var updatingBank = false

    /**
     * Host callbacks each default to a no-op, so a host sets only those it needs. This one
     * receives the rebuilt account number state and the mask's unformatted text after each
     * formatting pass.
     */
    var onAccountNumberChanged: (InputField.InputFieldState, String) -> Unit = { _, _ ->
        // Do nothing
    }

    var onStateChanged: (State) -> Unit = {
        // Do nothing
    }

    var onProceedClick: () -> Unit = {
        // Do nothing
    }

    var onBankSelected: (SepaBank) -> Unit = {
        // Do nothing
    }

    var onChooseBank: () -> Unit = {
        // Do nothing
    }

    /**
     * Invoked from reset, after the dialog reference is cleared.
     */
    var onEndChooseBank: () -> Unit = {
        // Do nothing
    }

    var onSaveIbanChanged: (CheckBox.CheckBoxState) -> Unit = {
        // Do nothing
    }

    /**
     * Kept as a single instance so render can attach it once and detach it when the bank list
     * becomes empty.
     */
    private val bankClickListener = View.OnClickListener {
        onChooseBank()
    }

    /**
     * A terminated mask built from the preset slots, applied below to the account number field by
     * the watcher.
     */
    private val mask = MaskImpl.createTerminated(MaskPresets.extendedSlots)

    private val textWatcher: MaskFormatWatcher

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Limits input to the number of mask slots and upper-cases letters as they are typed; with
        // N slots, the filter rejects a character typed beyond the Nth.
        binding.vIbanInputAccountNumber.textView.filters = replaceLengthFilter(
            binding.vIbanInputAccountNumber.textView,
            InputFilter.LengthFilter(MaskPresets.extendedSlots.size)
        ) + InputFilter.AllCaps()

        textWatcher = MaskFormatWatcher(mask).apply {
            installOn(binding.vIbanInputAccountNumber.textView)
            setCallback(
                object :
                    FormattedTextChangeListener {
                    // Returns the updatingBank flag, asking the watcher not to format text that
                    // render is setting.
                    override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
                        return updatingBank
                    }

                    override fun onTextFormatted(
                        formatter: FormatWatcher,
                        newFormattedText: String
                    ) {
                        // Stores the formatted text with a collapsed selection at the watcher's
                        // cursor position, and notifies onStateChanged before
                        // onAccountNumberChanged; does nothing before the first render.
                        currentState?.let { state ->
                            val accountNumber = state.accountNumber.copy(
                                text = newFormattedText,
                                cursorStart = formatter.cursorPosition,
                                cursorEnd = formatter.cursorPosition
                            )
                            // Mask text with its decoration removed; it is stored as
                            // unformattedPan and passed to the host.
                            val unformatted = formatter.mask.toUnformattedString()
                            state.copy(
                                unformattedPan = unformatted,
                                accountNumber = accountNumber
                            ).also {
                                currentState = it
                                onStateChanged(it)
                            }
                            onAccountNumberChanged(accountNumber, unformatted)
                        }
                    }
                })
        }

        // Each child reports its own edits here; the matching update method merges them into
        // currentState without re-rendering.
        binding.vIbanInputBank.onStateChanged = { bank ->
            updateBankField(bank)
        }

        binding.vIbanInputAccountNumber.onStateChanged = { bank ->
            updateAccountNumber(bank)
        }

        binding.vIbanInputFirstName.onStateChanged = { bank ->
            updateFirstName(bank)
        }

        binding.vIbanInputLastName.onStateChanged = { bank ->
            updateLastName(bank)
        }

        binding.vIbanInputSaveIban.onStateChanged = { state ->
            updateSaveIban(state)
        }

        binding.vIbanInputProceedButton.onStateChanged = { state ->
            updateProceedButton(state)
        }
        binding.vIbanInputProceedButton.setOnClickListener {
            onProceedClick()
        }

        // Editor previews get filled placeholder labels. At runtime the component starts from the
        // default State, which also sets previousState and currentState, so later edits have a
        // base.
        render(
            if (isInEditMode) {
                State(
                    bank = InputField.InputFieldState(
                        "BANK", "", true
                    ), accountNumber = InputField.InputFieldState(
                        "IBAN", "", true
                    ), firstName = InputField.InputFieldState(
                        "First name", "", true
                    ), lastName = InputField.InputFieldState(
                        "Last name", "", true
                    ), proceedButton = Button.ButtonState(
                        "Continue", false
                    ), saveIbanToken = CheckBox.CheckBoxState(
                        false, "", true, false
                    )
                )
            } else State()
        )
    }

    /**
     * Touches the views only when state differs from the last rendered one. Calling render(s)
     * twice applies s once; render(s.copy(choosingBank = true)) reapplies every part and may open
     * the dialog.
     */
    fun render(state: State) {
        if (previousState != state) {
            val lastState = previousState
            binding.vIbanInputBank.applyState(state.bank)

            // Reapplied only when the value changed, which is always the case on the first render
            // since lastState is null; the flag is raised around applyState so the mask callback
            // treats this as render's own change.
            if (lastState?.accountNumber != state.accountNumber) {
                updatingBank = true
                binding.vIbanInputAccountNumber.applyState(state.accountNumber)
                updatingBank = false
            }

            binding.vIbanInputFirstName.applyState(state.firstName)
            binding.vIbanInputLastName.applyState(state.lastName)
            binding.vIbanInputProceedButton.applyState(state.proceedButton)
            binding.vIbanInputSaveIban.restoreState(state.saveIbanToken)

            showBankDialog(state)

            // With banks to pick from, the field takes no typed input and a tap calls
            // onChooseBank; without banks it is plain text input with no click listener. The
            // hasOnClickListeners checks avoid reattaching the listener on each render.
            if (state.banks.isNotEmpty()) {
                if (!binding.vIbanInputBank.textView.hasOnClickListeners()) {
                    binding.vIbanInputBank.textView.setOnClickListener(bankClickListener)
                }
                binding.vIbanInputBank.textView.setInputType(InputType.TYPE_NULL)
            } else {
                if (binding.vIbanInputBank.textView.hasOnClickListeners()) {
                    binding.vIbanInputBank.textView.setOnClickListener(null)
                }
                binding.vIbanInputBank.textView.setInputType(InputType.TYPE_CLASS_TEXT)
            }

            // The warning view is shown and filled only when a warning is present; otherwise it is
            // removed from the layout.
            if (state.warning != null) {
                binding.vIbanInputWarning.setVisibility(View.VISIBLE)
                binding.vIbanInputWarning.setState(state.warning)
            } else {
                binding.vIbanInputWarning.setVisibility(View.GONE)
            }

            // Both references move to the rendered state, which replaces any edits held only in
            // currentState.
            previousState = state
            currentState = state
        }
    }

    /**
     * Needs choosingBank and no tracked dialog, so repeated renders with choosingBank true do not
     * stack dialogs. The component itself is passed to the dialog, along with the bank list, the
     * search field state and the title.
     */
    private fun showBankDialog(state: State) {
        if (state.choosingBank && bankDialog == null) {
            val dialog = BankSelectionDialog(
                context, state.banks, this, state.searchInput, state.choosingBankTitle
            )
            bankDialog = dialog
            dialog.show()
        }
    }

    /**
     * Clears the tracked dialog so the next render with choosingBank true can open a new one, then
     * tells the host that choosing has ended.
     */
    override fun reset() {
        bankDialog = null
        onEndChooseBank()
    }

    typealias IbanInputState = State

    /**
     * Every field has a default, so State() is a valid empty form; its default save checkbox state
     * differs in its first argument from the editor preview's.
     */
    data class State(
        val unformattedPan: String = "",
        val bank: InputField.InputFieldState = InputField.InputFieldState("", "", true),
        val accountNumber: InputField.InputFieldState = InputField.InputFieldState("", "", true),
        val firstName: InputField.InputFieldState = InputField.InputFieldState("", "", true),
        val lastName: InputField.InputFieldState = InputField.InputFieldState("", "", true),
        val banks: List<BankItem> = emptyList(),
        val proceedButton: Button.ButtonState = Button.ButtonState(),
        val choosingBank: Boolean = false,
        val saveIbanToken: CheckBox.CheckBoxState = CheckBox.CheckBoxState(true, "", true, false),
        val searchInput: InputField.InputFieldState = InputField.InputFieldState("", "", true),
        val choosingBankTitle: String = "",
        val warning: MessageView.State? = null
    ) {
        override fun toString(): String {
            return "State(unformattedPan=$unformattedPan, bank=$bank, accountNumber=$accountNumber" +
                ", firstName=$firstName, lastName=$lastName, banks=$banks, proceedButton=$proceedButton" +
                ", choosingBank=$choosingBank, saveIbanToken=$saveIbanToken, searchInput=$searchInput" +
                ", choosingBankTitle=$choosingBankTitle, warning=$warning)"
        }
    }

    /**
     * Presents a SepaBank as PaymentDetails, mapping accountNumber to countryId, recipientName to
     * bankName and message to bankCode.
     */
    data class BankItem(val bank: SepaBank) : PaymentDetails {
        override val accountNumber: String
            get() = bank.countryId
        override val recipientName: String
            get() = bank.bankName
        override val message: String
            get() = bank.bankCode

        override fun toString(): String {
            return "BankItem(bank=$bank)"
        }
    }

    /**
     * Parcelable form of State, built from the children's own parcelable states.
     */
    data class StateParcelable(
        val bank: InputField.StateParcelable,
        val accountNumber: InputField.StateParcelable,
        val firstName: InputField.StateParcelable,
        val lastName: InputField.StateParcelable,
        val banks: List<BankItemParcelable>,
        val proceedButton: Button.StateParcelable,
        val choosingBank: Boolean,
        val saveIbanToken: CheckBox.StateParcelable,
        val unformattedPan: String,
        val warning: MessageView.StateParcelable?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This write order is the contract with StateParcelableCreator and must match it field for
         * field: the four input fields, then the bank count and items, button, choosingBank,
         * checkbox, unformattedPan and warning.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            bank.writeToParcel(dest, flags)
            accountNumber.writeToParcel(dest, flags)
            firstName.writeToParcel(dest, flags)
            lastName.writeToParcel(dest, flags)
            // The count comes before the items so the reader can size its loop; two banks write 2,
            // then two entries.
            dest.writeInt(banks.size)
            banks.forEach { bankItemParcelable ->
                bankItemParcelable.writeToParcel(dest, flags)
            }
            proceedButton.writeToParcel(dest, flags)
            // Stored as an int, 1 for true and 0 for false; the reader treats any non-zero value
            // as true.
            dest.writeInt(if (choosingBank) 1 else 0)
            saveIbanToken.writeToParcel(dest, flags)
            dest.writeString(unformattedPan)
            // writeParcelable also records null, so an absent warning reads back as null.
            dest.writeParcelable(warning, flags)
        }

        class StateParcelableCreator : Parcelable.Creator<StateParcelable> {
            /**
             * readString()!! throws if the string slot held null; writeToParcel always writes the
             * non-null unformattedPan there.
             */
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                // A single creator serves all four input fields, which are read in the order they
                // were written.
                val creator = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>()
                return StateParcelable(
                    creator.createFromParcel(parcel),
                    creator.createFromParcel(parcel),
                    creator.createFromParcel(parcel),
                    creator.createFromParcel(parcel),
                    parcel.readInt().let { size ->
                        val list = ArrayList<BankItemParcelable>(size)
                        // Reads exactly the count that writeToParcel wrote before the items.
                        for (index in 0 until size) {
                            list.add(BankItemParcelable.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    Button.StateParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    CheckBox.StateParcelable.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readParcelable(StateParcelable::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = StateParcelableCreator()
        }
    }

    data class BankItemParcelable(val bank: SepaBank) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the bank together with its class name so the creator can rebuild it.
            dest.writeParcelable(bank, flags)
        }

        class BankItemParcelableCreator : Parcelable.Creator<BankItemParcelable> {
            /**
             * Reads with this class's class loader; the !! throws if the stored bank was null.
             */
            override fun createFromParcel(parcel: Parcel): BankItemParcelable {
                return BankItemParcelable(
                    parcel.readParcelable(BankItemParcelable::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<BankItemParcelable?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BankItemParcelable> = BankItemParcelableCreator()
        }
    }

    /**
     * Every update method follows one pattern: ignore the edit if currentState is null or already
     * holds an equal value, otherwise copy, store and notify onStateChanged. previousState is left
     * untouched, so nothing is re-rendered.
     */
    private fun updateBankField(bank: InputField.InputFieldState) {
        currentState?.let { state ->
            if (state.bank != bank) {
                state.copy(
                    bank = bank
                ).also {
                    currentState = it
                    onStateChanged(it)
                }
            }
        }
    }

    /**
     * Compares with isSameState instead of equality, unlike the other update methods.
     */
    private fun updateAccountNumber(accountNumber: InputField.InputFieldState) {
        currentState?.let { state ->
            if (!isSameState(state.accountNumber, accountNumber)) {
                state.copy(
                    accountNumber = accountNumber
                ).also {
                    currentState = it
                    onStateChanged(it)
                }
            }
        }
    }

    private fun updateFirstName(firstName: InputField.InputFieldState) {
        currentState?.let { state ->
            if (state.firstName != firstName) {
                state.copy(
                    firstName = firstName
                ).also {
                    currentState = it
                    onStateChanged(it)
                }
            }
        }
    }

    private fun updateLastName(lastName: InputField.InputFieldState) {
        currentState?.let { state ->
            if (state.lastName != lastName) {
                state.copy(
                    lastName = lastName
                ).also {
                    currentState = it
                    onStateChanged(it)
                }
            }
        }
    }

    /**
     * Also reports the new checkbox state through onSaveIbanChanged, after the new state is stored
     * and onStateChanged has run.
     */
    private fun updateSaveIban(saveIbanToken: CheckBox.CheckBoxState) {
        currentState?.let { state ->
            if (state.saveIbanToken != saveIbanToken) {
                state.copy(
                    saveIbanToken = saveIbanToken
                ).also {
                    currentState = it
                    onStateChanged(it)
                    onSaveIbanChanged(saveIbanToken)
                }
            }
        }
    }

    private fun updateProceedButton(proceedButton: Button.ButtonState) {
        currentState?.let { state ->
            if (state.proceedButton != proceedButton) {
                state.copy(
                    proceedButton = proceedButton
                ).also {
                    currentState = it
                    onStateChanged(it)
                }
            }
        }
    }

}
