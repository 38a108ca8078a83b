/*
 * Turns name, account-number and bank-picker events into a new InputIbanState. Name edits are
 * checked on each keystroke by the injected TextValidator, and the number is checked against an
 * extended character set after its whitespace is removed. Next runs length checks on both names
 * and decides whether loading may start. Submit and Back clear the entered fields, and any event
 * not matched returns the state unchanged.
 */
package app.card.form

import app.calculator.TextValidator
import app.mvi.Reducer
import app.payment.input.InputIbanState
import app.transfer3.FormEvent
import com.zallavo.wallet.R
import strings.StringProvider
import app.screening.InputMask

class CredentialsFormReducer(
    private val stringProvider: StringProvider,
    private val credentialsValidator: TextValidator,
) : Reducer<InputIbanState, FormEvent> {

    /**
     * Both character sets are read once from string resources. latinChars is used for names and
     * latinExtendedChars for the number.
     */
    private val latinChars: CharArray = stringProvider.getString(R.string.latin_only).toCharArray()
    private val latinExtendedChars: CharArray = stringProvider.getString(R.string.latin_extended).toCharArray()

    /**
     * A name or number edit also clears the general error, after the field itself is reduced.
     */
    override fun reduce(action: FormEvent, state: InputIbanState): InputIbanState = when (action) {
        is FormEvent.NameChange -> reduceFieldInput(action, state).copy(error = null)
        is FormEvent.Submit -> resetState(state)
        is FormEvent.OnError -> state.copy(error = action.error, loading = false)
        FormEvent.Dismissed -> state.copy(error = null, loading = false)
        // Next checks both name lengths, resets screening to InputMask.NoMask and marks the form
        // as not screened.
        FormEvent.Next -> {
            val firstNameError = validateLength(state.firstName)
            val lastNameError = validateLength(state.lastName)
            with(state) {
                // loading is set and then recomputed. It stays true only if neither name has a
                // length error and no general error is set.
                val newState = copy(
                    firstNameError = firstNameError,
                    lastNameError = lastNameError,
                    loading = true,
                    screening = InputMask.NoMask,
                    screened = false,
                )
            // loading stays true only while there is no iban and no error.
            newState.copy(loading = newState.firstNameError == null && newState.lastNameError == null && newState.error == null)
        }
        }
        is FormEvent.ConfirmStage -> state.copy(verificationError = null)
        is FormEvent.OnVerificationError -> state.copy(loading = false, verificationError = action.message)
        // Back clears exactly the fields resetState clears. Bank selection and error values are
        // kept.
        FormEvent.Back -> state.copy(
            number = "",
            firstName = "",
            firstNameCursor = 0,
            lastName = "",
            lastNameCursor = 0,
            middleName = "",
            middleNameCursor = 0,
            loading = false,
        )
        is FormEvent.BankSelection -> reduceDialogAction(action, state)
        is FormEvent.OnSaveIbanChanged -> state.copy(isSepaInVisible = action.isSave)
        else -> state
    }

    private fun reduceDialogAction(
        action: FormEvent.BankSelection,
        state: InputIbanState,
    ): InputIbanState = when (action) {
        // Opening or clearing the picker only toggles choosingBank. Choosing a bank also closes
        // the picker and stores its name and code.
        FormEvent.BankSelection.Opened -> state.copy(choosingBank = true)
        FormEvent.BankSelection.Cleared -> state.copy(choosingBank = false)
        is FormEvent.BankSelection.Chosen -> state.copy(
            choosingBank = false,
            bankName = action.bank.bankName,
            bankCode = action.bank.bankCode,
        )
    }

    private fun resetState(
        state: InputIbanState,
    ) = state.copy(
        number = "",
        firstName = "",
        firstNameCursor = 0,
        lastName = "",
        lastNameCursor = 0,
        middleName = "",
        middleNameCursor = 0,
        loading = false,
    )

    /**
     * TextValidator.isValid returns a string resource id on failure, or null when the value
     * passes. The id is resolved to text here, and null leaves the field without an error.
     */
    private fun reduceFieldInput(
        action: FormEvent.NameChange,
        state: InputIbanState,
    ) = when (action) {
        is FormEvent.NameChange.OnFirstNameChanged -> state.copy(
            firstName = action.value,
            firstNameCursor = action.cursor,
            firstNameError = credentialsValidator.isValid(
                value = action.value,
                chars = latinChars,
            )?.let { messageRes ->
                stringProvider.getString(messageRes)
            }
        )
        is FormEvent.NameChange.OnLastNameChanged -> state.copy(
            lastName = action.value,
            lastNameCursor = action.cursor,
            lastNameError = credentialsValidator.isValid(
                value = action.value,
                chars = latinChars,
            )?.let { messageRes ->
                stringProvider.getString(messageRes)
            }
        )
        is FormEvent.NameChange.OnPanChanged -> {
            // Whitespace is removed before storing and checking, so "DE12 3456" is stored as
            // "DE123456". panError is true if any remaining character is outside
            // latinExtendedChars.
            state.copy(
                number = action.unformattedPan.filterNot {
                    it.isWhitespace()
                },
                panError = validateCharacters(
                    value = action.unformattedPan.filterNot {
                        it.isWhitespace()
                    },
                    latinExtendedChars,
                ) != null,
            )
        }
    }

    /**
     * Returns the error message at the first character not found in chars. An empty value passes.
     */
    private fun validateCharacters(
        value: String,
        chars: CharArray,
    ): String? {
        for (i in value.indices) {
            val character = value[i]
            if (character !in chars) {
                return stringProvider.getString(R.string.error_use_latin_characters)
            }
        }
        return null
    }

    /**
     * Names must be 2 to 30 characters long, inclusive. Unlike the card reducer, there is no
     * exception here for a single ".".
     */
    private fun validateLength(value: String): String? = when {
        value.length < 2 -> stringProvider.getString(R.string.set_address_length_error)

        value.length > 30 -> stringProvider.getQuantityString(R.plurals.max_letters_error, 30, 30)
        else -> null
    }
}
