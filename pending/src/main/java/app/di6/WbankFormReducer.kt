package app.di6

import app.calculator.TextValidator
import app.mvi.Reducer
import app.receiver.state.LegacyWbankState
import app.receiver.state.documentType
import app.receiver.state.isAccountNumberValid
import app.receiver.state.isContactEmailValid
import app.receiver.state.isContactNumberValid
import app.receiver.state.isCpfDocument
import app.receiver.state.isIfscRouting
import app.receiver.state.isRoutingNumberValid
import app.receiver.state.requiresEmailFormat
import app.receiver.state.requiresPhoneFormat
import app.receiver.state.routingNumberRegex
import strings.StringProvider
import app.transfer3.BankSelectionState
import app.transfer3.FormEvent2
import com.zallavo.wallet.R

class WbankFormReducer(
    private val stringProvider: StringProvider,
    credentialsValidator: TextValidator,
) : Reducer<LegacyWbankState, BankSelectionState> {

    private val fieldValidator = FieldStateReducer(stringProvider, credentialsValidator, true)

    /**
     * Allowed characters come from a string resource, so the accepted set can vary by resource
     * configuration.
     */
    private val latinChars = stringProvider.getString(R.string.latin_extended).toCharArray()

    override fun reduce(action: BankSelectionState, state: LegacyWbankState): LegacyWbankState = when (action) {
        is BankSelectionState.BaseInput -> applyInput(state.copy(receiver = fieldValidator.applyInput(action.action, state.receiver)), action.action)
        is BankSelectionState.FieldChangeEvent -> reduceInputChange(action, state).copy(
            receiver = state.receiver.copy(error = null),
        )
        is BankSelectionState.NoteChanged -> state.copy(
            receiver = state.receiver.copy(isRoutingEdit = false),
            note = action.note,
        )
        is BankSelectionState.Reset -> resetState(state)
        is BankSelectionState.FieldFocusEvent -> applyValidation(action, state)
        is BankSelectionState.BankNavigation -> reduceTypeSelection(action, state)
        is BankSelectionState.RoutingNavigation -> reduceAccountNumber(action, state)
        is BankSelectionState.RoutingSelection -> reduceBankCode(action, state)
        is BankSelectionState.BankLookupResult -> reduceIfscSuggestion(action, state)
        is BankSelectionState.AgreementChanged -> state.copy(
            receiver = state.receiver.copy(isAgreed = action.isAgreed),
            isAgreed = action.isAgreed,
        )
        is BankSelectionState.BanksLoaded -> state.copy(
            receiver = state.receiver.copy(isRoutingEdit = false),
            routingNumber = "",
            banks = action.banks,
            isBanksLoaded = true,
        )
        // Banks are emptied and routing editing enabled until BanksLoaded arrives and resets the
        // routing number.
        BankSelectionState.BanksLoading -> state.copy(
            receiver = state.receiver.copy(isRoutingEdit = true),
            banks = listOf(),
            isBanksLoaded = false,
        )
        is BankSelectionState.BranchesLoaded -> state.copy(
            receiver = state.receiver.copy(isRoutingEdit = false),
            routingNumber = if (action.branches.size == 1) action.branches[0].routingNumber else state.routingNumber,
            branches = action.branches,
        )
    }

    private fun applyInput(
        state: LegacyWbankState,
        inputAction: FormEvent2,
    ): LegacyWbankState = when (inputAction) {
        // Clear empties only the account number and leaves its error as it was.
        FormEvent2.Clear -> state.copy(number = "")
        // Account validation runs on blur with the country code uppercased.
        FormEvent2.FieldFocusEvent.PanBlur -> state.copy(
            numberError = getBankError(state.number, state.countyTo.countryTo.uppercase(), state.routingNumber, state.bankCode),
        )
        else -> state
    }

    private fun applyValidation(
        action: BankSelectionState.FieldFocusEvent,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        BankSelectionState.FieldFocusEvent.ContactEmailBlur -> state.copy(
            contactEmailError = if (isContactEmailValid(state)) null else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        BankSelectionState.FieldFocusEvent.ContactNumberBlur -> state.copy(
            contactNumberError = if (isContactNumberValid(state)) null else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        BankSelectionState.FieldFocusEvent.DocNameBlur -> state.copy(
            docNameError = if (isDocNumberValid(state.docNumber, state)) {
                // && binds tighter than ||, so the error clears for any non-CPF document and for a
                // CPF only when its checksum passes.
                if (isCpfDocument(state) && BankNumberValidator.isCpfValid(state.docNumber) || isCpfDocument(state).not()) null
                else stringProvider.getString(R.string.wbank_incorrect_data)
            } else stringProvider.getString(R.string.wbank_incorrect_data),
        )
        BankSelectionState.FieldFocusEvent.RoutingNumberBlur -> state.copy(
            routingNumberError = run {
                // An empty routing number never gets an error here; a non-empty invalid one gets
                // an IFSC-specific message or the generic one.
                if (isRoutingNumberValid(state).not() && state.routingNumber.isEmpty().not()) {
                    stringProvider.getString(
                        if (isIfscRouting(state)) {
                            // A fifth character of '0' (or a code under five characters) means the
                            // format passed that rule, so the code was simply not found; anything
                            // else blames the fifth character.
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
            numberError = if (isAccountNumberValid(state)) null else stringProvider.getString(R.string.wbank_incorrect_data),
        )
    }

    private fun reduceInputChange(
        action: BankSelectionState.FieldChangeEvent,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        is BankSelectionState.FieldChangeEvent.AccountChanged -> {
            // While no error is shown, typing never raises one; errors are only rechecked live
            // after a blur has shown them.
            val numberError = if (state.numberError == null) {
                null
            } else {
                getBankError(
                    action.account.filterNot { it.isWhitespace() }.toString(),
                    state.countyTo.countryTo,
                    state.routingNumber,
                    state.bankCode,
                )
            }
            state.copy(
                number = action.account.filterNot { it.isWhitespace() }.toString(),
                isNumberNotLatin = validateLatin(action.account.filterNot { it.isWhitespace() }.toString(), latinChars) != null,
                routingNumberError = if (state.routingType == "BIC") {
                    // For BIC routing, an account error with an empty routing number also flags
                    // the routing field.
                    if (numberError != null && state.routingNumber.isEmpty()) stringProvider.getString(R.string.wbank_incorrect_data)
                    else null
                } else state.routingNumberError,
                numberError = numberError,
            )
        }
        is BankSelectionState.FieldChangeEvent.BankNameChanged -> state.copy(
            bankName = action.bank,
            bankNameSelection = action.selection,
            bankError = if (!state.bankCode.isNullOrBlank() || state.banks.isNotEmpty()) null else validateLatin(action.bank, latinChars),
        )
        is BankSelectionState.FieldChangeEvent.DocNumberChanged -> state.copy(
            docNumber = action.value,
            docNumberSelection = action.selection,
            docNameError = if (state.docNameError != null && !isDocNumberInputValid(action.value, state)) {
                // Like the other live checks, this error stays only while one was already shown
                // and the new value is still invalid.
                stringProvider.getString(R.string.wbank_incorrect_data)
            } else null,
        )
        is BankSelectionState.FieldChangeEvent.RoutingNumberChanged -> {
            // The length test reads the routing number before this edit, while the format tests
            // read the new value.
            val routingNumberError = if (state.routingNumberError != null && state.routingNumber.length >= 4) {
                if (!matchesRoutingFormat(action.value, state.routingType, state.countyTo.countryTo)) {
                    // Same precedence: the generic message applies to non-IFSC types or to IFSC
                    // codes whose fifth character passes; other IFSC codes get the fifth-symbol
                    // message.
                    if (isIfscRouting(state) && hasZeroFifthSymbol(action.value) || !isIfscRouting(state)) {
                        stringProvider.getString(R.string.wbank_incorrect_data)
                    } else {
                        stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
                    }
                } else {
                    if (isIfscRouting(state) && hasZeroFifthSymbol(action.value) || !isIfscRouting(state)) null
                    else stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
                }
            } else {
                if (isIfscRouting(state) && hasZeroFifthSymbol(action.value) || !isIfscRouting(state)) null
                else stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
            }
            state.copy(
                routingNumber = action.value,
                routingNumberSelection = action.selection,
                routingNumberError = routingNumberError,
                numberError = if (state.number.isEmpty().not()) {
                    // The account is rechecked because the RU checksum depends on the routing
                    // number.
                    getBankError(
                        state.number,
                        state.countyTo.countryTo.uppercase(),
                        action.value,
                        state.bankCode
                    )
                } else state.numberError,
            )
        }
        is BankSelectionState.FieldChangeEvent.ContactNumberChanged -> state.copy(
            contactNumber = action.value,
            contactNumberSelection = action.selection,
            contactNumberError = if (state.contactNumberError != null && !isContactNumberFormatValid(action.value, state)) {
                stringProvider.getString(R.string.wbank_incorrect_data)
            } else null,
        )
        is BankSelectionState.FieldChangeEvent.ContactEmailChanged -> state.copy(
            contactEmail = action.value,
            contactEmailSelection = action.selection,
            contactEmailError = if (state.contactEmailError != null && !isContactEmailFormatValid(action.value, state)) {
                stringProvider.getString(R.string.wbank_incorrect_data)
            } else null,
        )
    }

    private fun reduceTypeSelection(
        action: BankSelectionState.BankNavigation,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        // The bank slide stays open until a bank is chosen or the user goes back.
        BankSelectionState.BankNavigation.BankChose -> state.copy(isBankSlide = true)
        BankSelectionState.BankNavigation.BankBack -> state.copy(isBankSlide = false)
        is BankSelectionState.BankNavigation.BankChosen -> state.copy(
            receiver = state.receiver.copy(
                isRoutingEdit = true,
            ),
            bankName = action.bank.name,
            bankCode = action.bank.code,
            routingNumber = "",
            branches = listOf(),
            isBankSlide = false,
        )
    }

    private fun reduceAccountNumber(
        action: BankSelectionState.RoutingNavigation,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        // Opening the routing slide changes no field values.
        BankSelectionState.RoutingNavigation.RoutingChose -> state.copy(
            isRoutingSlide = true,
        )
        BankSelectionState.RoutingNavigation.RoutingBack -> state.copy(
            isRoutingSlide = false,
        )
        is BankSelectionState.RoutingNavigation.RoutingChosen -> state.copy(
            routingNumber = action.routingNumber,
            isRoutingSlide = false,
            numberError = if (state.number.isEmpty().not()) {
                // The account is revalidated against the newly chosen routing number, which feeds
                // the RU checksum.
                getBankError(
                    state.number,
                    state.countyTo.countryTo.uppercase(),
                    action.routingNumber,
                    state.bankCode
                )
            } else state.numberError
        )
    }

    private fun reduceBankCode(
        action: BankSelectionState.RoutingSelection,
        state: LegacyWbankState,
    ): LegacyWbankState = when (action) {
        BankSelectionState.RoutingSelection.SelectionChose -> state.copy(
            isSelectionSlide = true,
        )
        BankSelectionState.RoutingSelection.SelectionBack -> state.copy(
            isSelectionSlide = false,
        )
        is BankSelectionState.RoutingSelection.SelectionChosen -> state.run {
            // Switching routing type clears every bank and routing field and marks banks unloaded;
            // reselecting the same type keeps them and sets isBanksLoaded to true.
            val isRoutingCodeChange = routingType != action.routing
            copy(
                receiver = receiver.copy(isRoutingEdit = isRoutingCodeChange),
                routingType = action.routing,
                routingNumber = if (isRoutingCodeChange.not()) routingNumber else "",
                bankName = if (isRoutingCodeChange.not()) bankName else "",
                bankCode = if (isRoutingCodeChange.not()) bankCode else "",
                branches = if (isRoutingCodeChange.not()) branches else listOf(),
                banks = if (isRoutingCodeChange.not()) banks else listOf(),
                isBanksLoaded = isRoutingCodeChange.not(),
                isSelectionSlide = false,
            )
        }
    }

    /**
     * Only receiver fields and the account number are cleared; bank, routing and contact fields
     * keep their values.
     */
    private fun resetState(state: LegacyWbankState): LegacyWbankState = state.copy(
        receiver = state.receiver.copy(
            cpf = "",
            cpfSelection = 0,
            bankCode = "",
            bankCodeSelection = 0,
            iban = "",
            ibanSelection = 0,
            isRoutingEdit = false,
        ),
        number = "",
    )

    private fun reduceIfscSuggestion(
        action: BankSelectionState.BankLookupResult,
        state: LegacyWbankState,
    ) = when (action) {
        // Clearing the bank also sets a routing error, chosen by the same fifth-character rule as
        // on blur.
        BankSelectionState.BankLookupResult.ClearBank -> state.copy(
            bankName = "",
            bankNameSelection = 0,
            bankError = stringProvider.getString(R.string.wbank_ifsc_auto_complete),
            isBankFound = false,
            suggestions = setOf(),
            routingNumberError = if (hasZeroFifthSymbol(state.routingNumber)) {
                stringProvider.getString(R.string.wbank_ifsc_code_not_found)
            } else {
                stringProvider.getString(R.string.wbank_ifsc_fifth_symbol_error)
            },
        )
        // Unlike ClearBank, this leaves the routing error untouched.
        BankSelectionState.BankLookupResult.ErrorValidation -> state.copy(
            bankName = "",
            bankNameSelection = 0,
            bankError = stringProvider.getString(R.string.wbank_ifsc_auto_complete),
            isBankFound = false,
            suggestions = setOf()
        )
        is BankSelectionState.BankLookupResult.BankFound -> state.copy(
            bankName = action.bank.name,
            bankError = null,
            routingNumberError = null,
            isBankFound = true,
            suggestions = action.bank.suggestions
        )
    }

    /**
     * Returns the error on the first character outside the accepted set; an empty value returns
     * null.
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

    private fun getBankError(number: String, countryTo: String, routingNumber: String, bankCode: String?): String? = when {
        // Only RU and NG run account checks in this branch; other countries get null here.
        number.isNotEmpty() || matchesCountryFormat(number, countryTo) -> when (countryTo.uppercase()) {
            "RU" -> getAccountError(number, routingNumber)
            "NG" -> if (BankNumberValidator.isNubanValid(number, bankCode)) null else stringProvider.getString(R.string.wbank_incorrect_data)
            else -> null
        }
        else -> stringProvider.getString(R.string.wbank_incorrect_data)
    }

    private fun getAccountError(accountNumber: String, routingNumber: String): String? = when {
        // Checked first so that more than 20 characters reports the control-number error, not
        // "incomplete".
        accountNumber.length > 20 -> stringProvider.getString(R.string.wbank_error_account_control_number)
        "[0-9]{20}\$".toRegex().containsMatchIn(accountNumber).not() -> stringProvider.getString(R.string.wbank_error_account_incomplete)
        "^(${LegacyWbankState.accountPrefixes.joinToString("|")})\\d+".toRegex().containsMatchIn(accountNumber).not() -> stringProvider.getString(R.string.wbank_error_account_is_not_available)
        // Runs only after the length, 20-digit and prefix checks pass, so the checksum always sees
        // 20 digits, e.g. "40817…" with a matching prefix.
        BankNumberValidator.isRuAccountChecksumValid(accountNumber, routingNumber).not() -> stringProvider.getString(R.string.wbank_error_account_control_number)
        else -> null
    }

    private fun isContactEmailFormatValid(number: String, state: LegacyWbankState): Boolean =
        !requiresEmailFormat(state) || LegacyWbankState.emailRegex.containsMatchIn(number)

    private fun isContactNumberFormatValid(number: String, state: LegacyWbankState): Boolean {
        if (requiresPhoneFormat(state)) {
            val regex = LegacyWbankState.phoneRegexes[state.countyTo.countryTo.uppercase()]
            // Countries without their own phone pattern fall back to the default pattern.
            if (!(regex ?: LegacyWbankState.defaultRegex).containsMatchIn(number)) {
                return false
            }
        }
        return true
    }

    private fun isDocNumberInputValid(number: String, state: LegacyWbankState): Boolean =
        if (documentType(state) != null) {
            // The length test reads the stored document number, not the incoming value.
            state.docNumber.length >= 2 && isDocNumberValid(number, state) &&
                (isCpfDocument(state) && BankNumberValidator.isCpfValid(number) || !isCpfDocument(state))
        } else {
            // Without a document type any input counts as valid.
            documentType(state) == null
        }

    private fun matchesRoutingFormat(number: String, routingType: String, iso2: String): Boolean =
        routingNumberRegex(routingType.uppercase(), iso2.uppercase()).containsMatchIn(number)

    private fun matchesCountryFormat(number: String, countryTo: String): Boolean {
        // Countries without their own account pattern fall back to the default pattern.
        val regex = LegacyWbankState.accountRegexes[countryTo.uppercase()]
        return (regex ?: LegacyWbankState.defaultRegex).containsMatchIn(number)
    }

    private fun isDocNumberValid(docNumber: String, state: LegacyWbankState): Boolean {
        // Empty input and countries without a document type pass; required-ness is checked
        // elsewhere.
        if (docNumber.isEmpty() || documentType(state) == null) {
            return true
        }
        val regex = LegacyWbankState.documentRegexes[state.countyTo.countryTo.uppercase()]
        val isInvalid = if ((regex ?: LegacyWbankState.defaultRegex).containsMatchIn(docNumber)) {
            // RU numbers must also pass the document validator after the pattern matches.
            if (state.countyTo.countryTo.uppercase() == "RU") !BankNumberValidator.isRuDocumentValid(docNumber) else false
        } else {
            true
        }
        return !isInvalid
    }

    companion object
}
