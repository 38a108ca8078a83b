package app.di6

import androidx.core.text.HtmlCompat
import app.error.toUiState
import app.mvi.Reducer
import app.payment.PaymentMethod
import app.payments3.AccountType
import app.precalc.PreCalcCalculator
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
import app.transfer3.DetailsStateFactory
import app.transfer3.EditSum
import app.transfer.OnAccountSelected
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
        // These strings are read once when the reducer is built, so a language change after that
        // is not reflected in the screening block.
        override val messageTitle = stringProvider.getString(R.string.screening_notification)
        override val nameLabel = stringProvider.getString(R.string.c2c_sender_middle_name_hint)
        override val checkboxLabel = stringProvider.getString(R.string.screening_checkbox_description)
    }

    /**
     * Each branch returns a new state. Back, Dismiss, EditSum and OnPreCalcChanged return the
     * state unchanged.
     */
    override fun reduce(action: AccountAction, state: ReceiverWbankState): ReceiverWbankState =
        when (action) {
            is BankSelectionState -> {
                // The legacy reducer updates the inner state first, so the rebuilt form and the
                // commission both see the new bank selection.
                val delegated = state.copy(state = reducerV1.reduce(action, state.state))
                recalculateCommission(delegated.buildForm())
            }
            AccountAction.Back -> state
            is AccountAction.OnDetailsChanged -> state.copy(details = action.details)
            is AccountAction.OnAccountTypeUpdateInput -> state.copy(input = action.inputState)
            is PromoCodeEvent -> recalculateCommission(
                applyLegacy(
                    state,
                    PreCalcCalculator.calculate(state.state.receiverState.promoCode, action, state.selectedMethod),
                )
            )
            is AccountAction.OnPaymentMethodChanged -> {
                // The promo code is recalculated for the new method. The selected method changes
                // only when the new method is an Account; otherwise the previous one is kept.
                // Picking a method also clears isTypeSelected.
                val receiverState = state.state.receiverState
                val promoCode = PreCalcCalculator.recalculate(receiverState.promoCode, action.method)
                // Here the commission is computed before the form is rebuilt, the reverse of the
                // BankSelectionState branch.
                recalculateCommission(
                    state.copy(
                        state = state.state.copy(
                            receiverState = receiverState.copy(
                                selectedMethod = action.method as? PaymentMethod.Account ?: state.state.selectedMethod,
                                isTypeSelected = false,
                                promoCode = promoCode,
                            )
                        )
                    )
                ).buildForm()
            }
            is EditSum, OnPreCalcChanged -> state
            is OnAccountSelected -> recalculateCommission(
                state.copy(
                    state = state.state.copy(
                        receiverState = state.state.receiverState.copy(selectedMethod = action.account)
                    )
                )
            )
            AccountAction.Dismiss -> state
            is AccountAction.OnAccountTypeSelected -> state.copy(
                state = state.state.copy(
                    receiverState = state.state.receiverState.copy(isTypeSelected = true),
                    type = action.type,
                )
            ).buildForm()
        }

    /**
     * Fails only when a non-resident spinner exists, the state is expired and the chosen type is
     * not in supportedTypes. An Empty spinner always passes.
     */
    private fun ReceiverWbankState.isNonResidentValid(): Boolean =
        when (input.indianNoneResident) {
            is WbankInputComponent.IndianNoneResidentState.State ->
                !(state.isExpired && !supportedTypes.contains(type))
            WbankInputComponent.IndianNoneResidentState.Empty -> true
        }

    private fun ReceiverWbankState.nonResidenceSpinner(): WbankInputComponent.IndianNoneResidentState =
        when (val spinnerState = input.indianNoneResident) {
            WbankInputComponent.IndianNoneResidentState.Empty -> spinnerState
            is WbankInputComponent.IndianNoneResidentState.State -> {
                // With no type chosen, the button shows the placeholder text and is not marked
                // selected.
                val spinner = spinnerState.spinner.copy(
                    button = Button.State(
                        if (type != AccountType.NONE) type.labelFor(stringProvider)
                        else stringProvider.getString(R.string.indian_non_residence_type),
                        false,
                    ),
                    selected = type != AccountType.NONE,
                    hint = stringProvider.getString(R.string.indian_non_residence_type)
                )

                // The error appears only once a type is chosen, so NONE never shows it even when
                // the check fails.
                val message = if (!isNonResidentValid() && type != AccountType.NONE)
                    MessageView.State.MessageTextInfo(stringProvider.getString(R.string.indian_non_residence_error))
                else null
                // The extra-fee note follows isAccountTypeVisible, while the warning below is
                // always attached.
                val additionalFee = if (isAccountTypeVisible) stringProvider.getString(R.string.indian_non_residence_additional_fee) else null
                val warning = MessageView.State.InfoState(stringProvider.getString(R.string.indian_non_residence_additional_fee_warning))

                spinnerState.copy(spinner = spinner, error = message, warning = warning, additionalFee = additionalFee)
            }
        }

    private fun ReceiverWbankState.bankState(): WbankInputComponent.BankState {
        // The auto-complete hint is shown only for IFSC routing that has not expired; otherwise
        // the bank hint from the state is used.
        val helperText = if (state.isIfscRouting && !state.isExpired) stringProvider.getString(R.string.wbank_ifsc_auto_complete) else state.bankHint

        // Under IFSC routing the bank is prefilled and the field is disabled, because enabled
        // requires isIfscRouting to be false.
        return if (state.isIfscRouting) {
            WbankInputComponent.BankState.PrefilledBank(
                input.bank.inputField.copy(
                    text = state.issueCountry,
                    enabled = !state.isIfscRouting && !isLoading,
                    helperText = helperText,
                ),
                state.isExpired,
            )
        } else {
            // isIfscRouting is false in this branch, so enabled reduces to !isLoading and
            // isRoutingEnabled has no effect.
            WbankInputComponent.BankState.Bank(
                input.bank.inputField.copy(
                    text = state.issueCountry,
                    enabled = (!state.isIfscRouting || !isRoutingEnabled) && !isLoading,
                    helperText = helperText,
                ),
            )
        }
    }

    private fun ReceiverWbankState.taxNumberState(): WbankInputComponent.TaxNumberState {
        // A resource id of -1 means no document label. Together with a blank document type or
        // Russia, this hides the tax field.
        val nameResId = state.getDocNameResId()
        val docType = state.getDocType()
        return if (docType.isNullOrBlank() || nameResId == -1 || state.isRussia) WbankInputComponent.TaxNumberState.Empty
        else WbankInputComponent.TaxNumberState.Needed(
            InputField.State(
                label = stringProvider.getString(nameResId),
                text = state.documentNumber,
                enabled = true,
                cursorStart = state.documentCursor,
                cursorEnd = state.documentCursor,
                error = state.documentError,
            )
        )
    }

    /**
     * The notice is shown only for Russia and only when loading has not failed. Its text is parsed
     * as compact HTML.
     */
    private fun ReceiverWbankState.sanctionsInfo(): WbankInputComponent.SanctionsInfoState =
        if (!state.isRussia || state.isLoadingFailed) WbankInputComponent.SanctionsInfoState.Empty
        else WbankInputComponent.SanctionsInfoState.Needed(
            MessageView.State.SanctionsInfoState(
                HtmlCompat.fromHtml(
                    stringProvider.getString(R.string.wbank_sanctions_restrictions),
                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                )
            )
        )

    /**
     * && binds tighter than ||, so non-Russia passes, the checkbox passes, and otherwise at least
     * two characters with no error are needed. For example, "Al" passes and "A" fails.
     */
    private fun ReceiverWbankState.isMiddleNameValid(): Boolean = !isRussia || isMiddleNameCheckBox || middleName.length >= 2 && middleNameError == null

    private fun ReceiverWbankState.isFormValid(): Boolean {
        // All three checks must hold before the form may proceed.
        return state.isProceedAllowed && isNonResidentValid() && isMiddleNameValid()
    }

    private val ReceiverWbankState.isNonResidentExternal: Boolean
        get() = type == AccountType.NON_RESIDENT_EXTERNAL

    private val ReceiverWbankState.isAccountTypeVisible: Boolean
        get() = isNonResidentExternal && !isExpired || isNonResidentExternal && supportedTypes.contains(type)

    /**
     * Only the selected method and promo code are taken from the calculator result. The commission
     * is recalculated by the caller.
     */
    private fun applyLegacy(state: ReceiverWbankState, result: PreCalcCalculator.Result): ReceiverWbankState {
        return state.copy(
            state = state.state.copy(
                receiverState = state.state.receiverState.copy(
                    selectedMethod = result.selectedMethod,
                    promoCode = result.promoCode,
                )
            )
        )
    }

    /**
     * Both cursor ends use state.cursorEnd, so the cursor is collapsed with no selection.
     */
    private fun ReceiverWbankState.contactEmailState(): WbankInputComponent.ContactEmailState {
        return if (state.hasContactEmail()) {
            WbankInputComponent.ContactEmailState.Needed(
                InputField.State(
                    label = stringProvider.getString(R.string.wbank_contact_email_field),
                    text = state.contactEmail,
                    enabled = true,
                    cursorStart = state.cursorEnd,
                    cursorEnd = state.cursorEnd
                )
            )
        } else WbankInputComponent.ContactEmailState.Empty
    }

    private fun ReceiverWbankState.contactNumberState(): WbankInputComponent.ContactNumberState {
        return if (state.requiresContactNumber()) {
            WbankInputComponent.ContactNumberState.Needed(
                InputField.State(
                    label = stringProvider.getString(R.string.wbank_contact_number_field),
                    text = state.contactNumber,
                    enabled = true,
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
        // Parsed as (loaded && no banks) || more than one branch. For example, a loaded list with
        // 0 banks shows the field, while 1 branch with banks hides it.
        return if (isBankListLoaded && bankList.isEmpty() || bankBranches.size > 1) {
            // Reusing the existing field keeps properties not set below, including its mask. The
            // IFSC mask is applied only when the field is first created.
            val fieldStatus = (input.transitNumber as? WbankInputComponent.TransitNumberState.Needed)?.field
            val text = state.routingNumber
            // A label resource, when there is one, takes precedence over the routing name from the
            // state.
            val name = state.getRoutingNameResId()?.let { stringProvider.getString(it) } ?: state.routingName
            val error = state.routingError
            val cursor = state.routingCursor
            // The routing number can no longer be edited once a branch is loaded.
            val enabled = !isBranchLoaded

            val inputField = fieldStatus?.copy(
                label = name,
                text = text,
                enabled = enabled,
                cursorStart = cursor,
                cursorEnd = cursor,
                error = error,
            ) ?: InputField.State(
                label = name,
                text = text,
                enabled = enabled,
                cursorStart = cursor,
                cursorEnd = cursor,
                error = error,
                mask = if (isIfscRouting) InputField.Mask("xxxxXXXXXXX", true) else null,
            )
            WbankInputComponent.TransitNumberState.Needed(inputField)
        } else {
            WbankInputComponent.TransitNumberState.Empty
        }
    }

    private fun ReceiverWbankState.routingField(): WbankInputComponent.RoutingTypeChooserState =
        when (val routing = input.routingTypeChooser) {
            // An Empty chooser stays Empty. Otherwise it shows routingDetails and is marked
            // selected.
            WbankInputComponent.RoutingTypeChooserState.Empty -> routing
            is WbankInputComponent.RoutingTypeChooserState.State -> routing.copy(
                button = routing.button.copy(
                    button = Button.State(routingDetails, false),
                    selected = true,
                    hint = stringProvider.getString(R.string.wbank_routing_bank_details)
                )
            )
        }

    private fun recalculateCommission(state: ReceiverWbankState): ReceiverWbankState {
        val methodDescription = when (state.type) {
            // Only NON_RESIDENT_EXTERNAL gets an extra commission description.
            AccountType.NON_RESIDENT_EXTERNAL -> stringProvider.getString(R.string.c2c_precalc_commission_nre)
            else -> null
        }

        return state.copy(
            details = DetailsStateFactory.createDetailsState(
                reg = state,
                stringProvider = stringProvider,
                methods = state.state.methods,
                receiverActive = state.state.isReceiverActive,
                senderActive = state.details.isSenderActive,
                destinationInfo = methodDescription,
            )
        )
    }

    /**
     * Rebuilds every input of the form from the current state.
     */
    fun ReceiverWbankState.buildForm(): ReceiverWbankState {
        val currentInput = input
        // Validity and the screening check are passed as lambdas over this state rather than as
        // precomputed values.
        val kyc = buildKycState(input.kyc, state, formStrings, true, { isFormValid() }, { state.isScreeningChecked })
        val bank = bankState()
        val transitNumber = transitNumberState()
        val accountNumber = input.accountNumber.copy(text = state.number, error = state.numberError)
        val taxNumber = taxNumberState()
        val contactNumber = contactNumberState()
        val contactEmail = contactEmailState()
        val banks = state.banks.map { WbankInputComponent.BankItem(it) }
        // The search field starts empty on every rebuild, so typed search text does not survive a
        // rebuild.
        val searchInputField = InputField.State(
            label = stringProvider.getString(R.string.wbank_search_bank_dialog_hint),
            text = "",
            enabled = true,
        )
        val choosingBankTitle = stringProvider.getString(R.string.wbank_search_bank_dialog_title)
        val choosingBankBranchTitle = stringProvider.getString(R.string.wbank_search_bank_branch_dialog_title)
        val sanctionsInfo = sanctionsInfo()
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
                isExpired = state.isExpired,
                searchInputField = searchInputField,
                choosingBankTitle = choosingBankTitle,
                choosingBankBranchTitle = choosingBankBranchTitle,
                indianNoneResident = nonResidenceSpinner(),
                kyc = kyc,
                sanctionsInfo = sanctionsInfo,
                routingTypeChooser = routingField(),
            ),
            error = state.error.toUiState(),
        )
    }
}
