/*
 * Turns each AccountAction into a new ReceiverWbankState for the Wbank receiver form. Bank
 * selection actions go to the legacy reducer for the inner state. buildForm then regenerates every
 * input from that inner state, and recalculateCommission refreshes the details block. Promo code
 * and pre-calculation results update receiverData and also end in recalculateCommission. The form
 * builders read the inner state, the current input and stringProvider, and return copies. Labels
 * are fetched from stringProvider on each rebuild, except the screening labels held in
 * formStrings.
 */
package app.di6

import androidx.core.text.HtmlCompat
import app.error.toUiState
import app.mvi.Reducer
import app.payment5.TransferResult
import app.payments3.AccountType
import precalc.PreCalcMapper
import app.receiver.state.LegacyWbankState
import app.receiver.state.ReceiverWbankState
import app.receiver.state.getDocNameResId
import app.receiver.state.getDocType
import app.receiver.state.getRoutingNameResId
import app.receiver.state.hasContactEmail
import app.receiver.state.isIfscRouting
import app.receiver.state.isProceedAllowed
import app.receiver.state.isRussia
import app.receiver.state.requiresContactNumber
import strings.StringProvider
import app.transfer3.AccountAction
import app.transfer3.BankSelectionState
import app.transfer3.ApplyPromoCode
import app.transfer3.createDetailsState
import app.transfer3.EditSum
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import com.zallavo.ui.component.WbankInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.wallet.R

/**
 * Reduces [AccountAction]s for the Wbank receiver form.
 *
 * @param reducerV1 reducer for the [LegacyWbankState] part.
 * @param stringProvider UI strings provider.
 */
class WbankReducer(
    private val reducerV1: Reducer<LegacyWbankState, BankSelectionState>,
    private val stringProvider: StringProvider,
) : Reducer<ReceiverWbankState, AccountAction> {

    // Labels of the screening block, resolved once
    private val formStrings = object : FormStrings {
        private val messageTitleText = stringProvider.getString(R.string.screening_notification)
        // The name label reuses the sender middle-name hint string.
        private val nameLabelText = stringProvider.getString(R.string.c2c_sender_middle_name_hint)
        private val checkboxLabelText = stringProvider.getString(R.string.screening_checkbox_description)
        override fun messageTitle() = messageTitleText
        override fun nameLabel() = nameLabelText
        override fun checkboxLabel() = checkboxLabelText
    }

    /**
     * Every branch returns a state. Bank selection and account type selection rebuild the form.
     * Promo and pre-calc results recalculate commission. Input and detail changes replace that
     * part with the value they carry. Back, OnAccountTypeClicked, EditSum, OnPreCalcChanged and
     * ApplyPromoCode return the state unchanged.
     */
    override fun reduce(action: AccountAction, state: ReceiverWbankState): ReceiverWbankState =
        when (action) {
            is BankSelectionState -> {
                // The legacy reducer's result must be in place before buildForm, because every
                // field is rebuilt from state.state. Commission runs last so that details reflect
                // the rebuilt state.
                val delegated = state.copy(state = reducerV1.reduce(action, state.state))
                recalculateCommission(delegated.buildForm())
            }
            AccountAction.Back -> state
            is AccountAction.OnDetailsChanged -> state.copy(details = action.state)
            is AccountAction.OnInputChanged -> state.copy(input = action.state)
            is PromoCodeEvent -> recalculateCommission(
                applyLegacy(
                    state,
                    PreCalcMapper.map(state.state.receiverData.promoCodeData, action, state.state.preCalc),
                )
            )
            // preCalc is replaced only on Success; promo code data is updated whatever the outcome.
            is AccountAction.PreCalcResult -> recalculateCommission(
                state.copy(
                    state = state.state.copy(
                        receiverData = state.state.receiverData.copy(
                            preCalc = (action.preCalc as? TransferResult.Success) ?: state.state.preCalc,
                            promoCodeData = PreCalcMapper.apply(state.state.receiverData.promoCodeData, action.preCalc),
                        )
                    )
                )
            )
            is EditSum, is OnPreCalcChanged, is ApplyPromoCode -> state
            // A click returns the state as it is. A selection stores the new type and rebuilds the
            // form, so the spinner label, error message and extra fee text follow it; details are
            // kept as they are.
            AccountAction.OnAccountTypeClicked -> state
            is AccountAction.OnAccountTypeSelected -> state.copy(
                state = state.state.copy(
                    type = action.type,
                )
            ).buildForm()
        }

    /**
     * Valid unless the inner state is expired and its account type is not in supportedTypes. With
     * no non-resident block there is nothing to check. Example: expired with an unsupported type
     * gives false, so isFormValid fails.
     */
    private fun ReceiverWbankState.isNonResidentValid(): Boolean =
        when (input.indianNoneResident) {
            is WbankInputComponent.IndianNoneResidentState.State ->
                !(state.isExpired && !supportedTypes.contains(state.type))
            WbankInputComponent.IndianNoneResidentState.Empty -> true
        }

    private fun ReceiverWbankState.nonResidenceSpinner(): WbankInputComponent.IndianNoneResidentState =
        when (val spinnerState = input.indianNoneResident) {
            // With no non-resident block the spinner state passes through untouched.
            WbankInputComponent.IndianNoneResidentState.Empty -> spinnerState
            is WbankInputComponent.IndianNoneResidentState.State -> {
                // The button shows the chosen type's label, or the placeholder while the type is
                // NONE. The hint always uses the placeholder, and isSelected is true only once a
                // type is chosen.
                val spinner = spinnerState.accountType.copy(
                    button = Button.State(
                        if (state.type != AccountType.NONE) state.type.labelFor(stringProvider)
                        else stringProvider.getString(R.string.indian_non_residence_type),
                        false,
                    ),
                    isSelected = state.type != AccountType.NONE,
                    hint = stringProvider.getString(R.string.indian_non_residence_type)
                )

                // The error appears only after a type is picked, so a NONE spinner shows no error
                // even when isNonResidentValid is false.
                val message = if (!isNonResidentValid() && state.type != AccountType.NONE)
                    MessageView.State.MessageTextInfo(stringProvider.getString(R.string.indian_non_residence_error))
                else null
                // The additional fee text appears only when isAccountTypeVisible holds. The refund
                // warning on the next line is set in every case.
                val additionalFee = if (isAccountTypeVisible) stringProvider.getString(R.string.indian_non_residence_additional_fee) else null
                val warning = MessageView.State.InfoState(stringProvider.getString(R.string.indian_non_residence_additional_fee_warning))

                spinnerState.copy(accountType = spinner, warning = message, refundWarning = warning, nreWarning = additionalFee)
            }
        }

    private fun ReceiverWbankState.bankState(): WbankInputComponent.BankState {
        // The auto-complete helper text is shown only for IFSC routing while the inner state is
        // not expired.
        val helperText = if (state.isIfscRouting() && !state.isExpired) stringProvider.getString(R.string.wbank_ifsc_auto_complete) else null

        // IFSC routing yields a PrefilledBank carrying the expired flag. Because isEnabled also
        // requires non-IFSC routing, this field is always disabled there, while the plain Bank
        // variant is disabled only while loading.
        return if (state.isIfscRouting()) {
            WbankInputComponent.BankState.PrefilledBank(
                input.bank.state.copy(
                    text = state.bankName,
                    isEnabled = !state.isIfscRouting() && !state.loading,
                    description = helperText,
                ),
                state.isExpired,
            )
        } else {
            WbankInputComponent.BankState.Bank(
                input.bank.state.copy(
                    text = state.bankName,
                    isEnabled = !state.isIfscRouting() && !state.loading,
                    description = helperText,
                ),
            )
        }
    }

    private fun ReceiverWbankState.taxNumberState(): WbankInputComponent.TaxNumberState {
        val nameResId = state.getDocNameResId()
        val docType = state.getDocType()
        // A resource id of -1 means there is no document label. The field is also dropped for a
        // null or blank doc type and for Russia. Otherwise the cursor is collapsed to a single
        // position at docNumberCursor.
        return if (docType.isNullOrBlank() || nameResId == -1 || state.isRussia) WbankInputComponent.TaxNumberState.Empty
        else WbankInputComponent.TaxNumberState.Needed(
            InputField.State(
                label = stringProvider.getString(nameResId),
                text = state.docNumber,
                isEnabled = true,
                cursorStart = state.docNumberCursor,
                cursorEnd = state.docNumberCursor,
                error = state.docNumberError,
            )
        )
    }

    /**
     * Shown only for Russia while state.error is null. The string is parsed as HTML in compact
     * mode, so it may carry markup.
     */
    private fun ReceiverWbankState.sanctionsInfo(): WbankInputComponent.SanctionsInfoState =
        if (!state.isRussia() || state.error != null) WbankInputComponent.SanctionsInfoState.Empty
        else WbankInputComponent.SanctionsInfoState.Needed(
            MessageView.State.SanctionsInfoState(
                HtmlCompat.fromHtml(
                    stringProvider.getString(R.string.wbank_sanctions_restrictions),
                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                )
            )
        )

    /**
     * Non-Russian receivers always pass. Otherwise a ticked checkbox is enough; if not, the middle
     * name needs at least two characters and no error, since && binds tighter than ||. Example:
     * Russia, checkbox off, name "A" gives false.
     */
    private fun ReceiverWbankState.isMiddleNameValid(): Boolean = !state.isRussia() || state.middleNameCheckBox || state.middleName.length >= 2 && state.middleNameError == null

    /**
     * All three checks must hold. The result reaches the receiver form builder through a lambda in
     * buildForm.
     */
    private fun ReceiverWbankState.isFormValid(): Boolean {
        return state.isProceedAllowed() && isNonResidentValid() && isMiddleNameValid()
    }

    private val ReceiverWbankState.isNonResidentExternal: Boolean
        get() = state.type == AccountType.NON_RESIDENT_EXTERNAL

    /**
     * Equivalent to NON_RESIDENT_EXTERNAL and (not expired or the type is in supportedTypes).
     * Example: external type, expired, unsupported type gives false, so the extra fee text is
     * hidden.
     */
    private val ReceiverWbankState.isAccountTypeVisible: Boolean
        get() = isNonResidentExternal && !isExpired || isNonResidentExternal && supportedTypes.contains(state.type)

    /**
     * Only the preCalc and promo code data are taken from the mapper result. The commission
     * is recalculated by the caller.
     */
    private fun applyLegacy(state: ReceiverWbankState, result: PreCalcMapper.Result): ReceiverWbankState {
        return state.copy(
            state = state.state.copy(
                receiverData = state.state.receiverData.copy(
                    preCalc = result.preCalc,
                    promoCodeData = result.promoCodeData,
                )
            )
        )
    }

    private fun ReceiverWbankState.contactEmailState(): WbankInputComponent.ContactEmailState {
        // The email field exists only when hasContactEmail holds. Its cursor is collapsed at
        // contactEmailCursor, and unlike the tax and routing fields, no error is passed.
        return if (state.hasContactEmail()) {
            WbankInputComponent.ContactEmailState.Needed(
                InputField.State(
                    label = stringProvider.getString(R.string.wbank_contact_email_field),
                    text = state.contactEmail,
                    isEnabled = true,
                    cursorStart = state.contactEmailCursor,
                    cursorEnd = state.contactEmailCursor
                )
            )
        } else WbankInputComponent.ContactEmailState.Empty
    }

    private fun ReceiverWbankState.contactNumberState(): WbankInputComponent.ContactNumberState {
        // The field is created anew on each rebuild, so any InputField.State property not passed
        // here takes its default.
        return if (state.requiresContactNumber()) {
            WbankInputComponent.ContactNumberState.Needed(
                InputField.State(
                    label = stringProvider.getString(R.string.wbank_contact_number_field),
                    text = state.contactNumber,
                    isEnabled = true,
                    cursorStart = state.contactNumberCursor,
                    cursorEnd = state.contactNumberCursor,
                ),
            )
        } else {
            WbankInputComponent.ContactNumberState.Empty
        }
    }

    /**
     * Routing number field; an existing field is updated, a new one gets the IFSC mask when IFSC routing is used.
     */
    private fun ReceiverWbankState.transitNumberState(): WbankInputComponent.TransitNumberState {
        // Shown when banks were retrieved and the list is empty, or when more than one branch
        // exists. Example: banksRetrieved true with no banks gives Needed; a non-empty bank list
        // with one branch gives Empty.
        return if (state.banksRetrieved && state.banks.isEmpty() || state.branches.size > 1) {
            // An existing Needed field is reused so that its other properties, such as a mask set
            // earlier, survive the copy.
            val fieldStatus = (input.transitNumber as? WbankInputComponent.TransitNumberState.Needed)?.state
            val text = state.routingNumber
            // Falls back to the chosen routing type text when no routing name resource is
            // returned.
            val name = state.getRoutingNameResId()?.let { stringProvider.getString(it) } ?: state.routingTypeChosen
            val error = state.routingNumberError
            val cursor = state.routingNumberCursor
            // The field is disabled while isIFSCBankGot is true.
            val enabled = !state.isIFSCBankGot

            // The mask is applied only when the field is first created. Later changes of routing
            // type neither add nor remove a mask on an existing field.
            val inputField = fieldStatus?.copy(
                label = name,
                text = text,
                isEnabled = enabled,
                cursorStart = cursor,
                cursorEnd = cursor,
                error = error,
            ) ?: InputField.State(
                label = name,
                text = text,
                isEnabled = enabled,
                cursorStart = cursor,
                cursorEnd = cursor,
                error = error,
                mask = if (state.isIfscRouting()) InputField.Mask("xxxxXXXXXXX", true) else null,
            )
            WbankInputComponent.TransitNumberState.Needed(inputField)
        } else {
            WbankInputComponent.TransitNumberState.Empty
        }
    }

    /**
     * Empty stays Empty. Otherwise the button shows routingTypeChosen, is always marked selected
     * and gets the bank details hint.
     */
    private fun ReceiverWbankState.routingField(): WbankInputComponent.RoutingTypeChooserState =
        when (val routing = input.routingTypeChooser) {
            WbankInputComponent.RoutingTypeChooserState.Empty -> routing
            is WbankInputComponent.RoutingTypeChooserState.State -> routing.copy(
                routingType = routing.routingType.copy(
                    button = Button.State(state.routingTypeChosen, false),
                    isSelected = true,
                    hint = stringProvider.getString(R.string.wbank_routing_bank_details)
                )
            )
        }

    private fun recalculateCommission(state: ReceiverWbankState): ReceiverWbankState {
        // Only NON_RESIDENT_EXTERNAL gets a custom fee description; every other type passes null.
        val methodDescription = when (state.type) {
            AccountType.NON_RESIDENT_EXTERNAL -> stringProvider.getString(R.string.c2c_precalc_commission_nre)
            else -> null
        }

        // Loading follows the promo code loading flag, and isEditVisible is carried over from the
        // current details so that a recalculation keeps it.
        return state.copy(
            details = state.createDetailsState(
                stringProvider = stringProvider,
                methods = state.state.methods,
                loading = state.state.receiverData.promoCodeData.isPromoCodeLoading,
                isEditVisible = state.details.isEditVisible,
                customFee = methodDescription,
            )
        )
    }

    /**
     * Rebuilds every input of the form from the current state.
     */
    fun ReceiverWbankState.buildForm(): ReceiverWbankState {
        // Captured once so that every input part not overwritten below carries over unchanged.
        val currentInput = input
        // Validity and visibility are passed as lambdas, so they are evaluated against this state
        // only when the receiver form builder invokes them.
        val kyc = input.receiverState.buildForm(state, formStrings, true, { isFormValid() }, { state.isToWbankVisible })
        val bank = bankState()
        val transitNumber = transitNumberState()
        val accountNumber = input.accountNumber.copy(text = state.number, error = state.accountNumberError)
        val taxNumber = taxNumberState()
        val contactNumber = contactNumberState()
        val contactEmail = contactEmailState()
        // The bank list is rewrapped as BankItem on every rebuild.
        val banks = state.banks.map { WbankInputComponent.BankItem(it) }
        // The search field text is reset to empty on each rebuild.
        val searchInputField = InputField.State(
            label = stringProvider.getString(R.string.wbank_search_bank_dialog_hint),
            text = "",
            isEnabled = true,
        )
        val choosingBankTitle = stringProvider.getString(R.string.wbank_search_bank_dialog_title)
        val choosingBankBranchTitle = stringProvider.getString(R.string.wbank_search_bank_branch_dialog_title)
        val sanctionsInfo = sanctionsInfo()
        // fullScreenError is recomputed from state.error on every rebuild.
        return copy(
            input = currentInput.copy(
                bank = bank,
                transitNumber = transitNumber,
                accountNumber = accountNumber,
                taxNumber = taxNumber,
                contactNumber = contactNumber,
                contactEmail = contactEmail,
                banks = banks,
                branches = state.branches,
                choosingBank = state.choosingBank,
                choosingBranch = state.choosingBranch,
                choosingRouting = state.choosingRouting,
                isIFSCBankGot = state.isIFSCBankGot,
                searchInputField = searchInputField,
                choosingBankTitle = choosingBankTitle,
                choosingBankBranchTitle = choosingBankBranchTitle,
                indianNoneResident = nonResidenceSpinner(),
                receiverState = kyc,
                sanctionsInfo = sanctionsInfo,
                routingTypeChooser = routingField(),
            ),
            fullScreenError = state.error.toUiState(),
        )
    }
}
