/*
 * Turns each BankSelectionState action into a new LegacyWbankState for a bank-transfer recipient
 * form, building every result with copy. Base input goes first through FieldStateReducer for
 * receiverData and then through applyInput. Blur events run full validation. Edit events mostly
 * recheck only errors already on screen. Picking a bank, branch or routing type clears or rechecks
 * the fields that depend on it. All error texts come from the shared StringProvider, and the
 * account-number rules depend on the destination country.
 */
package app.di6

import app.calculator.TextValidator
import app.mvi.Reducer
import app.receiver.state.LegacyWbankState
import app.receiver.state.getDocType
import app.receiver.state.getRoutingRegex
import app.receiver.state.hasContactEmail
import app.receiver.state.isAccountNumberValid
import app.receiver.state.isContactEmailValid
import app.receiver.state.isContactNumberValid
import app.receiver.state.isCpfDocument
import app.receiver.state.isIfscRouting
import app.receiver.state.isRoutingNumberValid
import app.receiver.state.requiresContactNumber
import strings.StringProvider
import app.transfer3.BankSelectionState
import app.transfer3.FormEvent2
import com.zallavo.wallet.R

/**
 * Holds no mutable state. Its only fields are the nested field reducer and a character set read
 * once at construction, so reduce depends only on its arguments and the string resources.
 */
class WbankFormReducer(
    private val stringProvider: StringProvider,
    credentialsValidator: TextValidator,
) : Reducer<LegacyWbankState, BankSelectionState> {

    /**
     * Used only for BaseInput actions. Its result replaces receiverData before applyInput sees the
     * state, so applyInput always works on the updated receiverData.
     */
    private val fieldValidator = FieldStateReducer(stringProvider, credentialsValidator, true)

    /**
     * The accepted character set comes from a string resource, so changing that resource changes
     * what validateLatin accepts for the account and bank name fields.
     */
    private val latinChars = stringProvider.getString(R.string.latin_extended).toCharArray()

    /**
     * Any FieldChangeEvent also clears the receiverData error. This is safe to copy from the
     * incoming state because reduceInputChange never touches receiverData.
     */
    override fun reduce(action: BankSelectionState, state: LegacyWbankState): LegacyWbankState = when (action) {
        is BankSelectionState.BaseInput -> applyInput(state.copy(receiverData = fieldValidator.reduce(action.action, state.receiverData)), action.action)
        is BankSelectionState.FieldChangeEvent -> reduceInputChange(action, state).copy(
            receiverData = state.receiverData.copy(error = null),
        )
        is BankSelectionState.VerificationError -> state.copy(verificationError = action.message)
        is BankSelectionState.FieldFocusEvent -> applyValidation(action, state)
        is BankSelectionState.BankNavigation -> reduceTypeSelection(action, state)
        is BankSelectionState.RoutingSelection -> reduceAccountNumber(action, state)
        is BankSelectionState.RoutingNavigation -> reduceBankCode(action, state)
        is BankSelectionState.BankLookupResult -> reduceIfscSuggestion(action, state)
        is BankSelectionState.OnSaveWbankChanged -> state.copy(isToWbankVisible = action.isSave)
        // Done leaves the state unchanged. For BankBranchesRetrieved, exactly one branch fills in
        // its routing number automatically. With zero or several branches the current routing
        // number is kept and the user has to pick one.
        BankSelectionState.Done -> state
        is BankSelectionState.BanksRetrieved -> state.copy(
            routingNumber = "",
            banks = action.banks,
            banksRetrieved = true,
        )
        // Banks are emptied until BanksRetrieved arrives and resets the routing number.
        BankSelectionState.RetrievingBanks -> state.copy(
            banks = listOf(),
            banksRetrieved = false,
        )
        is BankSelectionState.BankBranchesRetrieved -> state.copy(
            routingNumber = if (action.branches.size == 1) action.branches[0].routingNumber else state.routingNumber,
            branches = action.branches,
        )
    }

    /**
     * Clear empties the account number. PanBlur validates it through getBankError with the
     * uppercased country code and the current routing number and bank code. Every other input
     * event changes nothing here.
     */
    private fun applyInput(
        state: LegacyWbankState,
        inputAction: FormEvent2,
    ): LegacyWbankState = when (inputAction) {
        FormEvent2.Clear -> state.copy(number = "")
        FormEvent2.FieldFocusEvent.PanBlur -> state.copy(
            accountNumberError = getBankError(state.number, state.countryTo.iso2.uppercase(), state.routingNumber, state.bankCode),
        )
        else -> state
    }

    private fun applyValidation(
        action: BankSelectionState.FieldFocusEvent,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        BankSelectionState.FieldFocusEvent.ContactEmailBlur -> state.copy(
            contactEmailError = if (state.isContactEmailValid()) null else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        BankSelectionState.FieldFocusEvent.ContactNumberBlur -> state.copy(
            contactNumberError = if (state.isContactNumberValid()) null else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        BankSelectionState.FieldFocusEvent.DocNameBlur -> state.copy(
            docNumberError = if (isDocNumberValid(state.docNumber, state)) {
                // For a CPF document a number in the right format must also pass the check-digit
                // test. Other document types pass once the format check succeeds.
                if (state.isCpfDocument() && state.docNumber.isValidCheckDigits11() || state.isCpfDocument().not()) null
                else stringProvider.getString(R.string.wbank_incorrect_data)
            } else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        BankSelectionState.FieldFocusEvent.RoutingNumberBlur -> state.copy(
            routingNumberError = run {
                // An empty routing number never gets an error on blur, so an untouched field stays
                // clean.
                if (state.isRoutingNumberValid().not() && state.routingNumber.isEmpty().not()) {
                    stringProvider.getString(
                        if (state.isIfscRouting()) {
                            // For IFSC routing, a code whose fifth character is '0', or that is
                            // shorter than five characters, gets the not-found message. Otherwise
                            // it gets the fifth-symbol message. For example, "ABCD0123456" gives
                            // not-found and "ABCD1123456" gives the fifth-symbol error.
                            if (hasZeroFifthSymbol(state.routingNumber)) R.string.wbank_ifsc_code_not_found
                            else R.string.wbank_ifsc_fifth_symbol_error
                        } else {
                            R.string.wbank_incorrect_data
                        }
                    )
                } else null
            },
        )
        BankSelectionState.FieldFocusEvent.AccountNumberBlur -> state.copy(
            accountNumberError = if (state.isAccountNumberValid()) null else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        // Focus events and the bank name blur change nothing here.
        else -> state
    }

    /**
     * Edits mostly recheck errors that are already shown. An existing error is recomputed against
     * the new value and dropped once it passes, but typing alone does not raise a new one. The
     * exceptions are panError, the IFSC fifth-symbol check, the routing-driven account recheck and
     * the bank name, whose Latin-character error is skipped when a bank code is set or a bank list
     * is loaded.
     */
    private fun reduceInputChange(
        action: BankSelectionState.FieldChangeEvent,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        is BankSelectionState.FieldChangeEvent.OnAccountChanged -> {
            // Country codes need no uppercasing here because getBankError and matchesCountryFormat
            // uppercase them themselves.
            val numberError = if (state.accountNumberError == null) {
                null
            } else {
                getBankError(
                    action.account.filterNot { it.isWhitespace() }.toString(),
                    state.countryTo.iso2,
                    state.routingNumber,
                    state.bankCode,
                )
            }
            // Whitespace is stripped before storing, so "1234 5678" is saved as "12345678".
            // panError is true when any character falls outside latinChars.
            state.copy(
                number = action.account.filterNot { it.isWhitespace() }.toString(),
                panError = validateLatin(action.account.filterNot { it.isWhitespace() }.toString(), latinChars) != null,
                routingNumberError = if (state.routingTypeChosen == "BIC") {
                    if (numberError != null && state.routingNumber.isEmpty()) stringProvider.getString(R.string.wbank_incorrect_data)
                    else null
                } else state.routingNumberError,
                accountNumberError = numberError,
            )
        }
        is BankSelectionState.FieldChangeEvent.OnBankNameChanged -> state.copy(
            bankName = action.value,
            bankNameCursor = action.cursor,
            bankNameError = if (!state.bankCode.isNullOrBlank() || state.banks.isNotEmpty()) null else validateLatin(action.value, latinChars),
        )
        is BankSelectionState.FieldChangeEvent.OnDocNumberChanged -> state.copy(
            docNumber = action.value,
            docNumberCursor = action.cursor,
            docNumberError = if (state.docNumberError != null && !isDocNumberInputValid(action.value, state)) {
                stringProvider.getString(R.string.wbank_incorrect_data)
            } else null,
        )
        is BankSelectionState.FieldChangeEvent.OnRoutingNumberChanged -> {
            // The length test reads the routing number stored before this edit, not action.value.
            // The first change after an error appears is compared against the old length.
            val routingNumberError = if (state.routingNumberError != null && state.routingNumber.length >= 4) {
                if (!matchesRoutingFormat(action.value, state.routingTypeChosen, state.countryTo.iso2)) {
                    // When the format does not match, IFSC codes with a zero or missing fifth
                    // character and all non-IFSC codes get the generic message. An IFSC code with
                    // any other fifth character gets the fifth-symbol message.
                    if (state.isIfscRouting() && hasZeroFifthSymbol(action.value) || !state.isIfscRouting()) {
                        stringProvider.getString(R.string.wbank_incorrect_data)
                    } else {
                        stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
                    }
                } else {
                    if (state.isIfscRouting() && hasZeroFifthSymbol(action.value) || !state.isIfscRouting()) null
                    else stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
                }
            } else {
                // When no error was showing, or the stored value was shorter than four characters,
                // only the IFSC fifth-symbol rule can raise an error. "ABCD1" is flagged, while
                // "ABCD" is not because it is shorter than five characters.
                if (state.isIfscRouting() && hasZeroFifthSymbol(action.value) || !state.isIfscRouting()) null
                else stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
            }
            state.copy(
                routingNumber = action.value,
                routingNumberCursor = action.cursor,
                routingNumberError = routingNumberError,
                accountNumberError = if (state.number.isEmpty().not()) {
                    // Russian account validation checks the account against the routing number, so
                    // any entered account is rechecked whenever the routing number changes.
                    getBankError(
                        state.number,
                        state.countryTo.iso2.uppercase(),
                        action.value,
                        state.bankCode
                    )
                } else state.accountNumberError,
            )
        }
        is BankSelectionState.FieldChangeEvent.OnContactNumberChanged -> state.copy(
            contactNumber = action.value,
            contactNumberCursor = action.cursor,
            contactNumberError = if (state.contactNumberError != null && !isContactNumberFormatValid(action.value, state)) {
                // Like the other contact fields, the error survives only while it was already
                // shown and the new value still fails the country format.
                stringProvider.getString(R.string.wbank_incorrect_data)
            } else null,
        )
        is BankSelectionState.FieldChangeEvent.OnContactEmailChanged -> state.copy(
            contactEmail = action.value,
            contactEmailCursor = action.cursor,
            contactEmailError = if (state.contactEmailError != null && !isContactEmailFormatValid(action.value, state)) {
                // When the state has no contact email, isContactEmailFormatValid always passes, so
                // this error is cleared.
                stringProvider.getString(R.string.wbank_incorrect_data)
            } else null,
        )
    }

    /**
     * Choosing a bank clears the routing number and branches, because they belong to the
     * previously selected bank.
     */
    private fun reduceTypeSelection(
        action: BankSelectionState.BankNavigation,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        BankSelectionState.BankNavigation.Chose -> state.copy(choosingBank = true)
        BankSelectionState.BankNavigation.Back -> state.copy(choosingBank = false)
        is BankSelectionState.BankNavigation.Chosen -> state.copy(
            bankName = action.bank.bankName,
            bankCode = action.bank.bankCode,
            routingNumber = "",
            branches = listOf(),
            choosingBank = false,
        )
    }

    /**
     * Choosing a branch sets the routing number and rechecks an entered account against it, for
     * the same reason as a routing number edit.
     */
    private fun reduceAccountNumber(
        action: BankSelectionState.RoutingSelection,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        // Opening the branch slide changes no field values.
        BankSelectionState.RoutingSelection.Chose -> state.copy(
            choosingBranch = true,
        )
        BankSelectionState.RoutingSelection.Back -> state.copy(
            choosingBranch = false,
        )
        is BankSelectionState.RoutingSelection.Chosen -> state.copy(
            routingNumber = action.routingNumber,
            choosingBranch = false,
            accountNumberError = if (state.number.isEmpty().not()) {
                getBankError(
                    state.number,
                    state.countryTo.iso2.uppercase(),
                    action.routingNumber,
                    state.bankCode
                )
            } else state.accountNumberError
        )
    }

    /**
     * Picking a different routing type clears the bank, routing and branch fields and sets
     * banksRetrieved to false. Picking the same type keeps everything and sets banksRetrieved to
     * true even if it was false before.
     */
    private fun reduceBankCode(
        action: BankSelectionState.RoutingNavigation,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        BankSelectionState.RoutingNavigation.Chose -> state.copy(
            choosingRouting = true,
        )
        BankSelectionState.RoutingNavigation.Back -> state.copy(
            choosingRouting = false,
        )
        is BankSelectionState.RoutingNavigation.Chosen -> state.run {
            val isRoutingCodeChange = routingTypeChosen != action.routing
            copy(
                routingTypeChosen = action.routing,
                routingNumber = if (isRoutingCodeChange.not()) routingNumber else "",
                bankName = if (isRoutingCodeChange.not()) bankName else "",
                bankCode = if (isRoutingCodeChange.not()) bankCode else "",
                branches = if (isRoutingCodeChange.not()) branches else listOf(),
                banks = if (isRoutingCodeChange.not()) banks else listOf(),
                banksRetrieved = isRoutingCodeChange.not(),
                choosingRouting = false,
            )
        }
    }

    /**
     * These are the outcomes of a bank lookup by IFSC code. ClearBank and ErrorValidation both
     * clear the bank and its account types, but only ClearBank also sets a routing error, chosen
     * by the fifth-character rule. BankFound clears both errors and takes the bank's account
     * types.
     */
    private fun reduceIfscSuggestion(
        action: BankSelectionState.BankLookupResult,
        state: LegacyWbankState,
    ) = when (action) {
        BankSelectionState.BankLookupResult.ClearBank -> state.copy(
            bankName = "",
            bankNameCursor = 0,
            bankNameError = stringProvider.getString(R.string.wbank_ifsc_auto_complete),
            isIFSCBankGot = false,
            allowedAccountTypes = setOf(),
            routingNumberError = if (hasZeroFifthSymbol(state.routingNumber)) {
                stringProvider.getString(R.string.wbank_ifsc_code_not_found)
            } else {
                stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
            },
        )
        BankSelectionState.BankLookupResult.ErrorValidation -> state.copy(
            bankName = "",
            bankNameCursor = 0,
            bankNameError = stringProvider.getString(R.string.wbank_ifsc_auto_complete),
            isIFSCBankGot = false,
            allowedAccountTypes = setOf()
        )
        is BankSelectionState.BankLookupResult.BankFound -> state.copy(
            bankName = action.bank.name,
            bankNameError = null,
            routingNumberError = null,
            isIFSCBankGot = true,
            allowedAccountTypes = action.bank.accountTypes
        )
    }

    /**
     * Returns the Latin-characters message at the first character not in acceptString, or null
     * when every character is accepted. An empty value therefore gives null.
     */
    private fun validateLatin(value: String, acceptString: CharArray): String? {
        for (i in value.indices) {
            if (acceptString.contains(value[i]).not()) {
                return stringProvider.getString(R.string.error_use_latin_characters)
            }
        }
        return null
    }

    // True when the code is shorter than five characters or its fifth character is '0'.
    private fun hasZeroFifthSymbol(value: String): Boolean = value.length < 5 || value[4] == '0'

    /**
     * An empty number, or one that fails the country's account regex, gets the generic error.
     * Russian numbers then pass the deeper getAccountError checks, Nigerian numbers are checked
     * with the bank code, and all other countries pass on format alone.
     */
    private fun getBankError(number: String, countryTo: String, routingNumber: String, bankCode: String?): String? = when {
        number.isNotEmpty() && matchesCountryFormat(number, countryTo) -> when (countryTo.uppercase()) {
            "RU" -> getAccountError(number, routingNumber)
            "NG" -> if (number.isValidCardDigits(bankCode)) null else stringProvider.getString(R.string.wbank_incorrect_data)
            else -> null
        }
        else -> stringProvider.getString(R.string.wbank_incorrect_data)
    }

    /**
     * The checks run in order and the first failure wins. A number over 20 characters gets the
     * control-number message. Given at most 20 characters, the trailing 20-digit regex matches
     * only a number of exactly 20 digits, so 19 digits get the incomplete message. The number must
     * then start with a whitelisted prefix followed by at least one digit, and finally pass the
     * joint check with the routing number.
     */
    private fun getAccountError(accountNumber: String, routingNumber: String): String? = when {
        accountNumber.length > 20 -> stringProvider.getString(R.string.wbank_error_account_control_number)
        "[0-9]{20}\$".toRegex().containsMatchIn(accountNumber).not() -> stringProvider.getString(R.string.wbank_error_account_incomplete)
        "^(${LegacyWbankState.legalBancWhitelisted.joinToString("|")})\\d+".toRegex().containsMatchIn(accountNumber).not() -> stringProvider.getString(R.string.wbank_error_account_is_not_available)
        isValidAccountAndRouting(accountNumber, routingNumber).not() -> stringProvider.getString(R.string.wbank_error_account_control_number)
        else -> null
    }

    /**
     * Passes trivially when the state has no contact email.
     */
    private fun isContactEmailFormatValid(number: String, state: LegacyWbankState): Boolean =
        !state.hasContactEmail() || LegacyWbankState.contactEmailRegex.containsMatchIn(number)

    /**
     * Uses the destination country's regex, or the default regex when that country has none. The
     * check is skipped and the method returns true when no contact number is required.
     */
    private fun isContactNumberFormatValid(number: String, state: LegacyWbankState): Boolean {
        if (state.requiresContactNumber()) {
            val regex = LegacyWbankState.contactNumberRegexes[state.countryTo.iso2.uppercase()]
            if (!(regex ?: LegacyWbankState.defaultRegex).containsMatchIn(number)) {
                return false
            }
        }
        return true
    }

    /**
     * The minimum-length test reads the stored doc number, while the format and CPF check-digit
     * tests use the new input. With no document type the result is always true.
     */
    private fun isDocNumberInputValid(number: String, state: LegacyWbankState): Boolean =
        if (state.getDocType() != null) {
            state.docNumber.length >= 2 && isDocNumberValid(number, state) &&
                (state.isCpfDocument() && number.isValidCheckDigits11() || !state.isCpfDocument())
        } else {
            state.getDocType() == null
        }

    /**
     * Both the routing type and the country code are uppercased before the regex lookup, so the
     * lookup ignores their case.
     */
    private fun matchesRoutingFormat(number: String, routingType: String, iso2: String): Boolean =
        getRoutingRegex(routingType.uppercase(), iso2.uppercase()).containsMatchIn(number)

    /**
     * Falls back to the default regex for countries without their own account pattern.
     */
    private fun matchesCountryFormat(number: String, countryTo: String): Boolean {
        val regex = LegacyWbankState.accountRegexes[countryTo.uppercase()]
        return (regex ?: LegacyWbankState.defaultRegex).containsMatchIn(number)
    }

    /**
     * An empty number, or a country without a document type, counts as valid so that blur and edit
     * checks raise nothing. For Russia a number in the right format must also pass the paired
     * check-digit test.
     */
    private fun isDocNumberValid(docNumber: String, state: LegacyWbankState): Boolean {
        if (docNumber.isEmpty() || state.getDocType() == null) {
            return true
        }
        val regex = LegacyWbankState.docNumberRegexes[state.countryTo.iso2.uppercase()]
        val isInvalid = if ((regex ?: LegacyWbankState.defaultRegex).containsMatchIn(docNumber)) {
            if (state.countryTo.iso2.uppercase() == "RU") !docNumber.isValidCheckDigitsPair() else false
        } else {
            true
        }
        return !isInvalid
    }

    companion object
}
