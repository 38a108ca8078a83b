/*
 * Turns transfer events into a new PaymentOption by rewriting only its presentation part through
 * mutate. reduce sends each event one of three ways: a direct field replacement (sender account or
 * details), an unchanged return, or refreshState. refreshState rebuilds the sender section, the
 * details, the expired-calculation warning and the full-screen error in buildContent, then runs
 * updateHeaderState on the result so the header reads the sender account just built. While the
 * option is loading or the US-country flag is set, the current sender state is kept and only
 * switched into its loading look instead of being rebuilt.
 */
package app.c2c

import app.confirm.ConfirmTransferPresentation
import app.confirm.PaymentOption
import app.error.toUiState
import app.mvi.Reducer
import app.payment.input.canProceed
import app.confirm.ConfirmTransferPresentation as PresentationState
import app.payment.input.InputCardState
import app.payment.input.InputIbanState
import app.payment11.PaymentItemType
import app.payments.gpay.PaymentResult
import app.payments3.AccountType
import app.transfer3.ApplyPromoCode
import app.transfer3.CardDetails
import app.transfer3.OnConfirmTransferErrorActionClicked as ConfirmTransferErrorAction
import app.transfer3.OnDetailsChanged as DetailsChanged
import app.transfer3.createDetailsState
import app.transfer3.EditSum
import app.transfer3.OnNewPaymentMethod as NewPaymentMethod
import app.transfer3.OnSenderChanged as SenderChanged
import app.transfer3.OnTokenSelected as TokenSelected
import app.transfer3.TransferEvent
import com.zallavo.ui.component.InputCardComponent
import com.zallavo.ui.component.InputIbanComponent
import com.zallavo.ui.component.SenderComponent
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonPayment
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.SenderChoiceButton
import com.zallavo.wallet.R
import strings.StringProvider

/**
 * Reducer for the sender part of the payment screen. strings supplies every label, title and error
 * text, isBankAccountSubtitleVisible sets the subtitle flag on the Sofort and Blik items, and
 * stringProvider resolves resource strings for the details, the non-resident note and the expired
 * warning. The companion helpers take this reducer as a parameter so they can reach these private
 * members and the private builders.
 */
internal class SenderReducer(
    private val strings: PaymentFormReducer.Strings,
    private val isBankAccountSubtitleVisible: Boolean,
    private val stringProvider: StringProvider
) :
    Reducer<PaymentOption, TransferEvent> {

    /**
     * Reduces an action.
     *
     * @param action action of type [TransferEvent].
     * @param state state of type [PaymentOption].
     *
     * @return state after applying [action] to given [state].
     */
    override fun reduce(
        action: TransferEvent,
        state: PaymentOption
    ): PaymentOption =
        when (action) {
            is SenderChanged -> state.mutate {
                // Only senderAccount is replaced here and refreshState is not run, so details,
                // warnings and the header's additional-action flag keep the values from the last
                // refresh until another event triggers one.
                withSenderAccount(
                    event = action,
                    state = this
                )
            }

            is DetailsChanged -> refreshState(
                state = state.mutate {
                    // The event's details are written first and the refresh then rebuilds them.
                    // buildContent reads isEditVisible from the presentation it is given, so the
                    // event's isEditVisible survives the rebuild while the rest of its details are
                    // recomputed.
                    applyAction(
                        action = action,
                        state = this
                    )
                }
            )
            is EditSum -> state
            is ApplyPromoCode -> state
            is TokenSelected -> state
            is NewPaymentMethod -> state
            // ConfirmTransferErrorAction is matched by equality rather than with is. These five
            // events return the very same state instance unchanged, and every other event type
            // falls through to a full refresh.
            ConfirmTransferErrorAction -> state
            else -> refreshState(state)
        }

    /**
     * Performs a payment state update.
     *
     * @param state current payment state.
     */
    private fun refreshState(
        state: PaymentOption
    ): PaymentOption =
        state.mutate {
            // buildContent lives in the companion, so the reducer is passed explicitly. state is
            // the option as it was before this mutate and newState is its presentation, so the
            // builders decide from the presentation already on screen.
            buildContent(
                reducer = this@SenderReducer,
                state = state,
                newState = this
            )
        }.updateHeaderState()

    /**
     * Updates Header State
     */
    private fun PaymentOption.updateHeaderState() =
        mutate {
            // The receiver here is the option returned by the first mutate, so withHeader sees the
            // freshly built senderAccount. For example, a rebuilt NewCardState sets
            // showAdditionalAction to true, while a TokensState or any IBAN state sets it to
            // false.
            withHeader(
                state = this@updateHeaderState,
                update = this
            )
        }

    /**
     * Returns the commission note for non-resident external accounts.
     */
    private fun nonResidentNote(
        state: PaymentOption
    ): String? {
        // Only the NON_RESIDENT_EXTERNAL account type gets a note. Every other type returns null,
        // which reaches createDetailsState as customFee.
        return if (state.formData == AccountType.NON_RESIDENT_EXTERNAL)
            stringProvider.getString(R.string.c2c_precalc_commission_nre)
        else null
    }

    /**
     * Updates data of sender container.
     *
     * @param state current state.
     */
    private fun buildSender(
        state: PaymentOption
    ): SenderComponent.ScreenState =
        if (state.isLoading || state.isUsCountry) {
            // During loading or for the US-country case, the existing sender state is reused. Card
            // and SEPA forms are refilled with loading set to true, and Blik and Sofort states are
            // returned untouched.
            buildSenderFromState(state)
        } else
            when (state) {
                is PaymentOption.CardOption -> buildCardSender(state)
                is PaymentOption.SofortOption -> buildNewSender()
                is PaymentOption.BlikOption -> buildEmptySender()
                is PaymentOption.SepaOption -> {
                    // SEPA goes through the token path. A saved IBAN list takes precedence over
                    // any form, as saved cards do for the card option.
                    buildTokenSender(state)
                }
            }

    /**
     * Builds sepa payment method token selection screen state.
     */
    private fun buildTokenSender(
        state: PaymentOption.SepaOption
    ) = when {
        (state.savedIbanTokens.isNotEmpty()) ->
            SenderComponent.ScreenState.TokensIbanState(
                tokens = SenderTokenListComponent.State(buildIbanTokens(state))
            )

        (state.presentation.senderAccount is SenderComponent.ScreenState.LoadingState) ->
            buildIbanForm(
                state = state
            )

        (state.presentation.senderAccount is SenderComponent.ScreenState.NewIbanState) ->
            fillIbanForm(
                senderIban = state.presentation.senderAccount,
                loading = false,
                inputIban = state.inputIban,
                iban = state.sender as? CardDetails.IbanDetails
            )

        else ->
            buildIbanForm(
                state = state
            )
    }

    /**
     * Builds sepa payment method form screen state.
     *
     * @param state data for building form.
     */
    private fun buildSepaSender(
        state: PaymentOption.SepaOption
    ) = when {
        (state.presentation.senderAccount is SenderComponent.ScreenState.NewIbanState) ->
            fillIbanForm(
                senderIban = state.presentation.senderAccount,
                loading = true,
                inputIban = state.inputIban,
                iban = state.sender as? CardDetails.IbanDetails
            )

        (state.presentation.senderAccount is SenderComponent.ScreenState.TokensIbanState) ->
            state.presentation.senderAccount.withLoadingIbanTokens()

        else -> state.presentation.senderAccount
    }

    /**
     * Builds sofort payment method token selection screen state.
     */
    private fun buildNewSender() =
        SenderComponent.ScreenState.SofortState(
            tokens = SenderTokenListComponent.State(
                items = listOf(
                    SenderTokenListComponent.SenderItem.SofortItem(
                        title = strings.sofortTitle,
                        subtitle = strings.bankAccountSubTitle,
                        isSubtitleVisible = isBankAccountSubtitleVisible
                    )
                )
            )
        )

    /**
     * Re-builds card token selection screen state with loading states.
     */
    private fun SenderComponent.ScreenState.TokensState.withLoadingCardTokens() =
        SenderComponent.ScreenState.TokensState(
            gPay = withPaymentLoading(),
            tokens = tokens.copy(
                items = tokens.items.map {
                    // Only the trailing "new" button item gets a loading spinner. Saved token
                    // items pass through unchanged, and the GPay button is switched to loading
                    // separately by withPaymentLoading.
                    when (it) {
                        is SenderTokenListComponent.SenderItem.NewTokenItem -> it.copy(
                            data = it.data.copy(
                                loading = true
                            )
                        )

                        else -> it
                    }
                }
            )
        )

    /**
     * Re-builds iban token selection screen state with loading states.
     */
    private fun SenderComponent.ScreenState.TokensIbanState.withLoadingIbanTokens() =
        SenderComponent.ScreenState.TokensIbanState(
            tokens = tokens.copy(
                items = tokens.items.map {
                    // This is the IBAN counterpart of withLoadingCardTokens. TokensIbanState
                    // carries no GPay state, so only the list items are touched.
                    when (it) {
                        is SenderTokenListComponent.SenderItem.NewTokenItem -> it.copy(
                            data = it.data.copy(
                                loading = true
                            )
                        )

                        else -> it
                    }
                }
            )
        )

    /**
     * Builds blik payment method token selection screen state.
     */
    private fun buildEmptySender() =
        SenderComponent.ScreenState.BlikState(
            tokens = SenderTokenListComponent.State(
                items = listOf(
                    SenderTokenListComponent.SenderItem.BlikItem(
                        title = strings.sofortTitle,
                        subtitle = strings.blikAccountSubTitle,
                        isSubtitleVisible = isBankAccountSubtitleVisible
                    )
                )
            )
        )

    /**
     * Builds card tokens.
     */
    private fun buildCardTokens(
        state: PaymentOption.CardOption
    ): List<SenderTokenListComponent.SenderTokenItem> {
        // The result holds the saved cards in their stored order followed by exactly one new-card
        // button. With an empty savedCards it would hold only that button, but buildCardSender
        // calls this only when cards exist.
        val list = mutableListOf<SenderTokenListComponent.SenderTokenItem>()

        // Each saved card becomes an enabled choice whose display name comes from
        // strings.paymentSystem for its payment system.
        state.savedCards.forEach { savedCard ->
            list.add(
                SenderTokenListComponent.SenderItem.TokenItem(
                    id = savedCard.id,
                    type = PaymentItemType.CARD,
                    data = SenderChoiceButton.ChoiceState.Card(
                        isEnabled = true,
                        paymentSystem = savedCard.paymentSystem,
                        paymentName = strings.paymentSystem(savedCard.paymentSystem),
                        pan = savedCard.pan
                    )
                )
            )
        }

        // The new-card button is always last and starts with loading false. withLoadingCardTokens
        // later flips only this item to loading.
        list.add(
            SenderTokenListComponent.SenderItem.NewTokenItem(
                data = Button.ButtonState(
                    title = strings.newCard,
                    loading = false
                )
            )
        )

        // Returns a read-only List view, so callers get a List rather than the mutable builder
        // type.
        return list.toList()
    }

    /**
     * Builds iban tokens.
     */
    private fun buildIbanTokens(
        state: PaymentOption.SepaOption
    ): List<SenderTokenListComponent.SenderTokenItem> {
        // The IBAN list is built the same way: saved IBANs in stored order, then one new-IBAN
        // button.
        val list = mutableListOf<SenderTokenListComponent.SenderTokenItem>()

        // The display name joins first and last name with a single space. For example, first name
        // "A" and last name "B" give "A B", and an empty first name leaves a leading space.
        state.savedIbanTokens.forEach { savedIban ->
            list.add(
                SenderTokenListComponent.SenderItem.TokenItem(
                    id = savedIban.id,
                    type = PaymentItemType.IBAN,
                    data = SenderChoiceButton.ChoiceState.Iban(
                        isEnabled = true,
                        ibanName = savedIban.firstName + " " + savedIban.lastName,
                        number = savedIban.accountNumber,
                        ibanTitle = strings.ibanTitle
                    )
                )
            )
        }

        // The new-IBAN button always comes last and starts with loading false.
        // withLoadingIbanTokens later flips only this item to loading.
        list.add(
            SenderTokenListComponent.SenderItem.NewTokenItem(
                data = Button.ButtonState(
                    title = strings.newIban,
                    loading = false
                )
            )
        )

        // Returns the list as a read-only List, mirroring buildCardTokens.
        return list.toList()
    }

    /**
     * Builds card payment method token selection screen state.
     *
     * @param state data for building token screen.
     */
    private fun buildCardSender(
        state: PaymentOption.CardOption
    ) =
        when {
            // Any non-empty savedCards yields the token list, even if a new-card form is currently
            // shown. The GPay state is computed fresh from gPayStatus on every rebuild.
            state.savedCards.isNotEmpty() ->
                SenderComponent.ScreenState.TokensState(
                    gPay = buildPaymentAction(
                        state = state
                    ),
                    tokens = SenderTokenListComponent.State(
                        items = buildCardTokens(
                            state = state
                        )
                    )
                )

            // A LoadingState, meaning no sender has been shown yet, is replaced by a blank card
            // form.
            state.presentation.senderAccount is SenderComponent.ScreenState.LoadingState -> {
                // The blank form starts with its proceed button disabled, and each later rebuild
                // sees NewCardState and goes to fillCardForm instead.
                buildCardForm(
                    state = state
                )
            }

            // The form is refilled from inputCard as typed. A saved card's own names, when
            // non-null, still take precedence inside fillCardForm.
            state.presentation.senderAccount is SenderComponent.ScreenState.NewCardState ->
                fillCardForm(
                    senderCard = state.presentation.senderAccount,
                    loading = false,
                    inputCard = state.inputCard,
                    countryFrom = state.countyFrom.name,
                    card = state.sender as? CardDetails.Card
                )

            else ->
                buildCardForm(state = state)
        }

    /**
     * Builds card payment method form screen state.
     *
     * @param state data for building form.
     */
    private fun buildCardSenderFromState(
        state: PaymentOption.CardOption
    ) = when {
        // During loading, the form keeps its typed content but is refilled with loading set to
        // true. This disables the text fields and checkbox, puts the proceed button and any shown
        // GPay button into loading, and recomputes errors and the proceed button's enabled state.
        state.presentation.senderAccount is SenderComponent.ScreenState.NewCardState ->
            fillCardForm(
                senderCard = state.presentation.senderAccount,
                loading = true,
                inputCard = state.inputCard,
                countryFrom = state.countyFrom.name,
                card = state.sender as? CardDetails.Card
            )

        // A token list only gets its loading markers. Any other state, such as LoadingState, is
        // returned unchanged.
        state.presentation.senderAccount is SenderComponent.ScreenState.TokensState ->
            state.presentation.senderAccount.withLoadingCardTokens()

        else -> state.presentation.senderAccount
    }

    /**
     * Updates content.
     *
     * @param state current payment container state.
     */
    private fun buildSenderFromState(
        state: PaymentOption
    ) = when (state) {
        is PaymentOption.BlikOption -> state.presentation.senderAccount
        is PaymentOption.CardOption -> buildCardSenderFromState(state)
        is PaymentOption.SepaOption -> buildSepaSender(state)
        is PaymentOption.SofortOption -> state.presentation.senderAccount
    }

    /**
     * Re-builds payment button with the given loading state.
     */
    private fun SenderComponent.ScreenState.NewCardState.withLoadingButton(
        loading: Boolean
    ) =
        when (val btnPayment = gPay) {
            is SenderComponent.GPayState.GPayEmptyState -> btnPayment
            is SenderComponent.GPayState.GPayExistState -> btnPayment.copy(
                paymentButton = btnPayment.paymentButton.copy(
                    isLoading = loading
                )
            )
        }

    /**
     * Re-builds payment button in loading state.
     */
    private fun SenderComponent.ScreenState.TokensState.withPaymentLoading() =
        when (val btnPayment = gPay) {
            is SenderComponent.GPayState.GPayEmptyState -> btnPayment
            is SenderComponent.GPayState.GPayExistState -> btnPayment.copy(
                paymentButton = btnPayment.paymentButton.copy(
                    isLoading = true
                )
            )
        }

    /**
     * Builds payment button state.
     */
    private fun buildPaymentAction(
        state: PaymentOption.CardOption
    ): SenderComponent.GPayState =
        when (state.gPayStatus) {
            is PaymentResult.Error, PaymentResult.Empty -> SenderComponent.GPayState.GPayEmptyState
            is PaymentResult.Success ->
                if ((state.gPayStatus as PaymentResult.Success).isActive)
                    // The GPay button is shown only for a Success result whose isActive is true,
                    // and it starts with isLoading false. Error, Empty and an inactive Success all
                    // give GPayEmptyState.
                    SenderComponent.GPayState.GPayExistState(
                        paymentButton = ButtonPayment.State(
                            isLoading = false
                        ),
                        paymentDividerText = strings.paymentDivider
                    )
                else SenderComponent.GPayState.GPayEmptyState
        }

    /**
     * Builds card screen state for further processing.
     *
     * @param state data for building form.
     */
    private fun buildCardForm(
        state: PaymentOption.CardOption
    ): SenderComponent.ScreenState.NewCardState {
        // The GPay state here follows the same gPayStatus rule as the token list. fillCardForm
        // later only toggles its loading flag and never re-derives it.
        val buttonState = buildPaymentAction(
            state = state
        )

        // All card text fields start enabled, empty but for the holder's names (the sender's own,
        // when loaded). fillCardForm fills text, cursors and errors on later rebuilds.
        val panState = InputField.InputFieldState(
            label = strings.panLabel,
            text = "",
            isEnabled = true
        )

        val dateState = InputField.InputFieldState(
            label = strings.dateLabel,
            text = "",
            isEnabled = true
        )

        val cvvState = InputField.InputFieldState(
            label = strings.cvvLabel,
            text = "",
            isEnabled = true
        )

        val nameState = InputField.InputFieldState(
            label = strings.nameLabel,
            text = state.dynamicData.firstName,
            isEnabled = true
        )

        val lastNameState = InputField.InputFieldState(
            label = strings.lastNameLabel,
            text = state.dynamicData.lastName,
            isEnabled = true
        )

        // The proceed button starts disabled. fillCardForm recomputes enabled from
        // inputCard.canProceed() on each later rebuild.
        val proceedButton = Button.ButtonState(
            title = strings.confirmString,
            loading = false,
            enabled = false
        )

        // The checkbox reads the same saveCard flag that fillCardForm reads, so its checked state
        // stays consistent across rebuilds.
        val saveCard = CheckBox.CheckBoxState(
            checked = state.inputCard.saveCard.fromCardTokenVisible,
            isEnabled = true,
            text = strings.saveCard,
            isFocused = false
        )

        // The warning starts null, and fillCardForm also always writes null.
        val screenState = InputCardComponent.State(
            inputCard = panState,
            inputDate = dateState,
            inputCvv = cvvState,
            inputName = nameState,
            inputLastName = lastNameState,
            saveCard = saveCard,
            warning = null,
            proceedButton = proceedButton
        )

        // The card form is wrapped together with the GPay state, which fillCardForm keeps and only
        // switches between loading and idle.
        return SenderComponent.ScreenState.NewCardState(
            gPay = buttonState,
            inputCard = screenState
        )
    }

    /**
     * Fills state with real input data.
     *
     * @param senderCard state that needs to be filled.
     * @param loading requested payment performing.
     * @param inputCard data that needs to be filled with.
     * @param countryFrom data that needs to be filled with.
     * @param card data that needs to be filled with.
     */
    private fun fillCardForm(
        senderCard: SenderComponent.ScreenState.NewCardState,
        loading: Boolean,
        inputCard: InputCardState,
        countryFrom: String,
        card: CardDetails.Card?
    ) =
        senderCard.copy(
            gPay = senderCard.withLoadingButton(
                loading = loading
            ),
            inputCard = senderCard.inputCard.copy(
                paymentSystem = inputCard.paymentSystem,
                unformattedPan = inputCard.middleName,
                inputCard = senderCard.inputCard.inputCard.copy(
                    text = if (card?.maskedPan != null) card.maskedPan
                    else inputCard.formattedPan,
                    isEnabled = loading.not() && inputCard.isSepaIn.not(),
                    cursorStart = inputCard.panCursor,
                    cursorEnd = inputCard.panCursor,
                    error = if (inputCard.isPanError) strings.panError
                    else strings.cardError(inputCard.cardDetails, countryFrom)
                ),
                inputDate = senderCard.inputCard.inputDate.copy(
                    text = if (card != null) "00/00" else inputCard.bankName,
                    isEnabled = loading.not() && inputCard.isSepaIn.not(),
                    cursorStart = inputCard.dateCursor,
                    cursorEnd = inputCard.dateCursor
                ),
                inputCvv = senderCard.inputCard.inputCvv.copy(
                    text = if (card != null) "000" else inputCard.bankCode,
                    isEnabled = loading.not() && inputCard.isSepaIn.not(),
                    cursorStart = inputCard.cvvCursor,
                    cursorEnd = inputCard.cvvCursor
                ),
                inputName = senderCard.inputCard.inputName.copy(
                    text = if (card?.firstName != null) card.firstName else inputCard.firstName,
                    isEnabled = loading.not(),
                    cursorStart = inputCard.firstNameCursor,
                    cursorEnd = inputCard.firstNameCursor,
                    error = inputCard.firstNameError
                ),
                inputLastName = senderCard.inputCard.inputLastName.copy(
                    text = if (card?.lastName != null) card.lastName else inputCard.lastName,
                    isEnabled = loading.not(),
                    cursorStart = inputCard.lastNameCursor,
                    cursorEnd = inputCard.lastNameCursor,
                    error = inputCard.lastNameError
                ),
                saveCard = senderCard.inputCard.saveCard.copy(
                    checked = inputCard.saveCard.fromCardTokenVisible,
                    isEnabled = loading.not(),
                ),
                proceedButton = senderCard.inputCard.proceedButton.copy(
                    loading = loading,
                    enabled = inputCard.canProceed()
                ),
                warning = null
            )
        )

    /**
     * Builds iban menu state.
     *
     * @param state data for building form.
     */
    private fun buildIbanForm(
        state: PaymentOption.SepaOption
    ): SenderComponent.ScreenState.NewIbanState {
        // The bank and account fields start empty. fillIbanForm later copies the input's bank name
        // and account number into them and keeps the labels set here.
        val bankState = InputField.InputFieldState(
            label = strings.bankLabel,
            text = "",
            isEnabled = true
        )

        val accountState = InputField.InputFieldState(
            label = strings.ibanLabel,
            text = "",
            isEnabled = true
        )

        // The name fields are seeded from the SEPA option's own names. fillIbanForm overwrites
        // them with the input's names, cursors and errors.
        val nameState = InputField.InputFieldState(
            label = strings.nameLabel,
            text = state.firstName,
            isEnabled = true
        )

        val lastNameState = InputField.InputFieldState(
            label = strings.lastNameLabel,
            text = state.lastName,
            isEnabled = true
        )

        // Each SEPA bank becomes one BankItem in the same order. fillIbanForm replaces this list
        // with inputIban.getBanks() on later rebuilds.
        val banks = state.sepaBanks.map { item ->
            InputIbanComponent.BankItem(
                bank = item
            )
        }

        // Only the title and loading are given here. fillIbanForm sets enabled from
        // inputIban.canProceed() on every refill.
        val proceedButton = Button.ButtonState(
            title = strings.confirmString,
            loading = false
        )

        // The first build takes bank-choosing mode from isInputIbanLocked. fillIbanForm overrides
        // it with inputIban.isChoosingBank() from then on.
        val choosingBank = state.isInputIbanLocked


        // fillIbanForm copies saveIbanToken over unchanged, so this initial checked value from
        // isInputIbanIncomplete persists across refills.
        val saveIban = CheckBox.CheckBoxState(
            checked = state.isInputIbanIncomplete,
            isEnabled = true,
            text = strings.saveIban,
            isFocused = false
        )

        // fillIbanForm never touches the search field, so it stays as built here through every
        // refill.
        val searchInput = InputField.InputFieldState(
            label = strings.searchInput,
            text = "",
            isEnabled = true
        )


        // The warning starts null, and fillIbanForm also always resets it to null.
        val screenState = InputIbanComponent.IbanInputState(
            bank = bankState,
            accountNumber = accountState,
            firstName = nameState,
            lastName = lastNameState,
            banks = banks,
            proceedButton = proceedButton,
            choosingBank = choosingBank,
            choosingBankTitle = "",
            saveIbanToken = saveIban,
            searchInput = searchInput,
            warning = null
        )

        // The SEPA form wraps only the input state. Unlike the card form, it has no GPay part.
        return SenderComponent.ScreenState.NewIbanState(
            inputIban = screenState
        )
    }

    /**
     * Fills state with real input data.
     *
     * @param senderIban state that needs to be filled.
     * @param loading request performing.
     * @param inputIban data that needs to be filled with.
     * @param iban data that needs to be filled with.
     */
    private fun fillIbanForm(
        senderIban: SenderComponent.ScreenState.NewIbanState,
        loading: Boolean,
        inputIban: InputIbanState,
        iban: CardDetails.IbanDetails?
    ) = senderIban.copy(
        inputIban = senderIban.inputIban.copy(
            bank = senderIban.inputIban.bank.copy(
                text = inputIban.bankName
            ),
            accountNumber = senderIban.inputIban.accountNumber.copy(
                text = if (iban?.maskedPan != null) iban.maskedPan
                else inputIban.number,
                isEnabled = loading.not(),
                error = if (inputIban.panError) strings.panError
                else null,
            ),
            firstName = senderIban.inputIban.firstName.copy(
                text = inputIban.firstName,
                isEnabled = loading.not(),
                cursorStart = inputIban.getFirstNameCursor(),
                cursorEnd = inputIban.getFirstNameCursor(),
                error = inputIban.firstNameError
            ),
            lastName = senderIban.inputIban.lastName.copy(
                text = inputIban.lastName,
                isEnabled = loading.not(),
                cursorStart = inputIban.getLastNameCursor(),
                cursorEnd = inputIban.getLastNameCursor(),
                error = inputIban.lastNameError
            ),
            proceedButton = senderIban.inputIban.proceedButton.copy(
                loading = loading,
                enabled = inputIban.canProceed()
            ),
            choosingBank = inputIban.isChoosingBank(),
            warning = null,
            saveIbanToken = senderIban.inputIban.saveIbanToken,
            banks = inputIban.getBanks().map { item ->
                InputIbanComponent.BankItem(
                    bank = item
                )
            }
        )
    )

    /**
     * Applies actions to the current state.
     */
    companion object {
        /**
         * Applies the changed details to the presentation state.
         */
        private fun applyAction(
            action: TransferEvent,
            state: ConfirmTransferPresentation
        ): ConfirmTransferPresentation {
            // Callers must pass a DetailsChanged event. Any other event throws ClassCastException
            // at this cast.
            // Only `details` is replaced. Every other presentation field is carried over.
            return state.copy(details = (action as DetailsChanged).state)
        }

        /**
         * Updates the header's additional action visibility from the sender state.
         */
        private fun withHeader(
            state: PaymentOption,
            update: ConfirmTransferPresentation
        ): ConfirmTransferPresentation =
            update.copy(
                header = state.presentation.header.copy(
                    showAdditionalAction = state.presentation.senderAccount is SenderComponent.ScreenState.NewCardState
                )
            )

        /**
         * Applies the changed sender state to the presentation state.
         */
        private fun withSenderAccount(
            event: TransferEvent,
            state: ConfirmTransferPresentation
        ): ConfirmTransferPresentation =
            state.copy(
                senderAccount = (event as SenderChanged).state
            )

        /**
         * Builds payment form content, given the current state and events.
         */
        private fun buildContent(
            reducer: SenderReducer,
            state: PaymentOption,
            newState: ConfirmTransferPresentation
        ): ConfirmTransferPresentation {
            // The sender section is derived from the option as it stood before this refresh, so
            // its branches test the previously shown senderAccount, for example LoadingState,
            // NewCardState or a token state.
            val senderState = reducer.buildSender(
                state = state
            )

            // Details are rebuilt on every refresh from the init methods and the dynamic loading
            // flag. isEditVisible is carried from the incoming presentation, and customFee is the
            // non-resident note or null.
            val details = state.createDetailsState(
                stringProvider = reducer.stringProvider,
                methods = state.init.methods,
                loading = state.dynamicData.loading,
                isEditVisible = newState.details.isEditVisible,
                customFee = reducer.nonResidentNote(state)
            )

            // The dynamic error is mapped to its UI form on every refresh, so the full-screen
            // error always follows dynamicData.error.
            val fullScreenError = state.dynamicData.error.toUiState()

            // Only these four fields are rewritten, and everything else, including the header, is
            // carried over from newState. The expired-calculation warning is set only when
            // isExpiredCalculation is true and is cleared to null otherwise.
            return newState.copy(
                details = details,
                senderAccount = senderState,
                warningExpired = if (state.dynamicData.isExpiredCalculation)
                    MessageView.State.MessageTextInfo(
                        message = reducer.stringProvider.getString(R.string.expired_calculation_warning)
                    )
                else null,
                fullScreenError = fullScreenError,
            )
        }
    }
}

// The presentation part of the state's mutateData, under the name this reducer calls it by.
private fun PaymentOption.mutate(block: PresentationState.() -> PresentationState): PaymentOption =
    mutateData(presentationMutator = block)
