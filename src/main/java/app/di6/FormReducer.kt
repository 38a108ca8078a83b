/*
 * Reduces form events into a new ReceiverPixStateInput. Receiver name input is passed to
 * FieldStateReducer for receiverData, and then applyInput handles clearing and account blur on the
 * outer state. Account and CPF errors are set on blur; while typing, an error shown earlier is
 * only kept or cleared, never newly raised.
 */
package app.di6

import app.calculator.TextValidator
import app.mvi.Reducer
import app.payments3.PixKeyType
import app.receiver.state.ReceiverPixStateInput
import app.transfer3.Event
import app.transfer3.FormEvent2
import com.zallavo.wallet.R
import strings.StringProvider

class FormReducer(
    private val stringProvider: StringProvider,
    credentialsValidator: TextValidator
) : Reducer<ReceiverPixStateInput, Event> {

    /**
     * Owns the receiverData sub-state; it shares the string provider used for error texts here.
     */
    private val validator = FieldStateReducer(stringProvider, credentialsValidator)

    override fun reduce(action: Event, state: ReceiverPixStateInput): ReceiverPixStateInput =
        when (action) {
            is Event.CpfChangeEvent ->
                applyTextChange(action, state)
                    .copy(receiverData = state.receiverData.copy(error = null))

            // On blur the CPF error is set or cleared from BankNumberValidator's result on
            // state.bankName checked as a CPF key.
            Event.CpfFocusEvent.CpfBlur -> {
                val isValid = BankNumberValidator.isValid(state.bankName, PixKeyType.CPF)
                state.copy(
                    cpfNumberError = if (isValid) null else stringProvider.getString(R.string.wbank_incorrect_data)
                )
            }

            // Gaining focus changes nothing; validation waits for the blur.
            Event.CpfFocusEvent.CpfFocused -> state

            is Event.OnVerificationError -> state.copy(
                receiverData = state.receiverData.copy(loading = false),
                verificationError = action.message
            )

            is Event.BaseInput -> applyInput(
                state = state.copy(
                    receiverData = validator.reduce(
                        action = action.action,
                        state = state.receiverData
                    )
                ),
                inputAction = action.action
            )

            is Event.Done -> resetState(state)

            is Event.OnSavePixChanged -> state.copy(
                receiverData = state.receiverData.copy(isReceiverActive = action.isSave),
                isToPixVisible = action.isSave
            )
        }

    private fun applyInput(
        state: ReceiverPixStateInput,
        inputAction: FormEvent2
    ): ReceiverPixStateInput = when (inputAction) {
        // Clears both the account and CPF numbers; their errors are left unchanged.
        FormEvent2.Clear -> state.copy(number = "", cpfNumber = "")
        is FormEvent2.FieldFocusEvent.PanBlur -> state.copy(
            accountNumberError = if (BankNumberValidator.isValid(state.number, state.accountType))
                null
            else
                stringProvider.getString(R.string.wbank_incorrect_data)
        )
        else -> state
    }

    /**
     * Stops loading and empties the names, their cursors and both numbers; error fields are kept.
     */
    private fun resetState(state: ReceiverPixStateInput): ReceiverPixStateInput =
        state.copy(
            receiverData = state.receiverData.copy(
                loading = false,
                firstName = "",
                firstNameCursor = 0,
                middleName = "",
                middleNameCursor = 0,
                lastName = "",
                lastNameCursor = 0
            ),
            number = "",
            cpfNumber = ""
        )

    /**
     * The stored value has whitespace stripped, but validation runs on the raw text. An error
     * survives only if one was already shown and the new text is still invalid: no error plus
     * invalid text gives null, and an error plus valid text also gives null.
     */
    private fun applyTextChange(
        action: Event.CpfChangeEvent,
        state: ReceiverPixStateInput
    ) =
        when (action) {
            is Event.CpfChangeEvent.OnAccountChanged -> state.copy(
                number = action.account.filterNot { it.isWhitespace() },
                accountNumberError = if (state.accountNumberError != null
                    && BankNumberValidator.isValid(action.account, state.accountType).not()
                )
                    stringProvider.getString(R.string.wbank_incorrect_data)
                else
                    null
            )
            is Event.CpfChangeEvent.OnCpfChanged -> state.copy(
                cpfNumber = action.cpfNumber.filterNot { it.isWhitespace() },
                cpfNumberError = if (state.cpfNumberError != null
                    &&
                    BankNumberValidator.isValid(action.cpfNumber, PixKeyType.CPF).not()
                )
                    stringProvider.getString(R.string.wbank_incorrect_data)
                else
                    null
            )
        }
}
