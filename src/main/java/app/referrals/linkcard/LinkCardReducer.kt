/*
 * Turns card-linking actions into new screen states for a referrals flow. reduce routes each
 * CardAction to a private extension on CardScreenState, and every extension except the token
 * loader returns the state unchanged unless it is a NewCardState. Most edits to the new-card form
 * end in validate. validate recomputes the proceed button's enabled flag and the card-number error
 * text from the whole form, so the flag does not depend on which earlier actions ran. Token loads
 * switch between a list of saved cards and an empty new-card form.
 */
package app.referrals.linkcard

import app.calculator.TextValidator
import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.mvi.Reducer
import app.payment.input.cardNumberLengths
import app.payment11.PaymentItemType
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverUiState
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.SenderChoiceButton
import com.zallavo.wallet.R
import strings.StringProvider
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.PaymentSystem

class LinkCardReducer(
    private val stringResources: StringProvider,
    credentialsValidator: TextValidator,
) : Reducer<CardScreenState, CardAction> {

    /**
     * Built once from the same string provider and validator. changeCard passes it the current
     * form and the changed card.
     */
    private val cardMapper = ReceiverCardReducer(stringResources, credentialsValidator)

    /**
     * Init and TokenSelected return the state as given. Every other action goes to exactly one
     * helper, and that helper's result is returned.
     */
    override fun reduce(action: CardAction, state: CardScreenState): CardScreenState {
        var newState = state
        when (action) {
            is CardAction.Init -> {}
            is CardAction.CardChanged ->
                newState = newState.changeCard(action)
            is CardAction.Link ->
                newState = newState.enableSubmitButton()
            is CardAction.NewCard ->
                newState = createInitialState()
            is CardAction.TokensLoaded ->
                newState = newState.loadTokens(action)
            is CardAction.CardRequested ->
                newState = newState.withAlert(action)
            is CardAction.OnVerificationError ->
                newState = newState.withInputError(action)
            is CardAction.CardOk ->
                newState = newState.clearCardNumber()
            is CardAction.StartCheck -> {
                newState = newState.withLoading()
            }
            is CardAction.TokenSelected -> {}
        }
        return newState
    }

    /**
     * Records why the card was rejected and ends loading. validate then disables the button
     * because cardError is set, and turns the reason into the card-field error text.
     */
    private fun CardScreenState.withInputError(action: CardAction.OnVerificationError): CardScreenState {
        if (this !is CardScreenState.NewCardState) return this
        return copy(cardError = action.rejectReason, loading = false).validate()
    }

    /**
     * Loading is one of validate's conditions, so the button stays disabled while a check is in
     * flight.
     */
    private fun CardScreenState.withLoading(): CardScreenState {
        if (this !is CardScreenState.NewCardState) return this
        return copy(loading = true).validate()
    }

    /**
     * Only the errors and the loading flag are reset. The entered PAN and the other fields stay as
     * they were, so revalidation can re-enable the button.
     */
    private fun CardScreenState.clearCardNumber(): CardScreenState {
        if (this !is CardScreenState.NewCardState) return this
        return copy(
            renderCard = renderCard.copy(inputCard = renderCard.inputCard.copy(error = null)),
            cardError = null,
            loading = false,
        ).validate()
    }

    private fun CardScreenState.NewCardState.validate(): CardScreenState.NewCardState {
        val receiverState = renderCard.receiverState
        // Every condition must hold: no field errors, no rejection, not loading, a PAN made only
        // of digits whose length is in cardNumberLengths, and a non-blank name and amount. For
        // example, a 16-character PAN containing a space fails the digit check even when 16 is an
        // allowed length.
        val isEnabled =
            renderCard.inputCard.error == null &&
            renderCard.unformattedPan.isNotBlank() &&
            !loading &&
            cardError == null &&
            renderCard.unformattedPan.length in cardNumberLengths &&
            renderCard.unformattedPan.all(Char::isDigit) &&
            renderCard.name.text.isNotBlank() &&
            renderCard.name.error == null &&
            renderCard.amountField.text.isNotBlank() &&
            renderCard.amountField.error == null
        val updatedReceiverState = receiverState.copy(
            proceedButton = renderCard.submitButton.copy(enabled = isEnabled)
        )
        // Forbidden country and forbidden bank share one message, and the three other reasons
        // share the invalid-number message. With no rejection the field keeps whatever error it
        // already had, so an error set by the card mapper is not wiped here.
        val cardState = renderCard.inputCard.copy(error = when(cardError) {
            CardRejectReason.FORBIDDEN_COUNTRY,
            CardRejectReason.FORBIDDEN_BANK
                -> stringResources.getString(R.string.c2c_receiver_forbidden_country)
            CardRejectReason.INVALID_COUNTRY,
            CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN,
            CardRejectReason.INVALID_CARD_NUMBER
                -> stringResources.getString(R.string.c2c_sender_invalid_number)
            null -> renderCard.inputCard.error
        })
        return copy(
            renderCard = renderCard.copy(
                inputCard = cardState,
                receiverState = updatedReceiverState
            )
        )
    }

    /**
     * Sets only the loading flag on the proceed button and skips validate, so the enabled flag
     * stays as it was.
     */
    private fun CardScreenState.enableSubmitButton(): CardScreenState {
        if (this !is CardScreenState.NewCardState) return this
        return copy(
            renderCard = renderCard.copy(
                receiverState =  renderCard.receiverState.copy(
                    proceedButton = renderCard.receiverState.proceedButton.copy(loading = true)
                )
            )
        )
    }

    /**
     * Merges the edited card into the form through cardMapper, then revalidates so the button
     * follows the new input.
     */
    private fun CardScreenState.changeCard(acrion: CardAction.CardChanged): CardScreenState {
        if (this is CardScreenState.NewCardState) {
            return copy(
                renderCard = cardMapper.applyChanges(renderCard, acrion.card)
            ).validate()
        }
        return this
    }

    /**
     * Empty card, first-name and last-name fields with the proceed button disabled. Used on
     * NewCard and whenever a token load leaves no cards to list.
     */
    private fun createInitialState(): CardScreenState.NewCardState {
        val renderCard = ReceiverCardComponent.ReceiverCardState(
            inputCard = InputField.InputFieldState(
                label = stringResources.getString(R.string.receipt_card_number),
                text = "",
                isEnabled = true,
            ),
            receiverState = ReceiverUiState(
                name = InputField.InputFieldState(
                    label = stringResources.getString(R.string.c2c_sender_first_name_hint),
                    text = "",
                    isEnabled = true,
                ),
                lastName = InputField.InputFieldState(
                    label = stringResources.getString(R.string.c2c_sender_last_name_hint),
                    text = "",
                    isEnabled = true,
                ),
                proceedButton = Button.ButtonState(
                    title = stringResources.getString(R.string.referrals_link_card),
                    loading = false,
                    enabled = false,
                )
            )
        )
        return CardScreenState.NewCardState(
            description = stringResources.getString(R.string.referrals_link_card_description),
            header = Header.HeaderState(
                title = stringResources.getString(R.string.referrals_link_card_title)
            ),
            renderCard = renderCard
        )
    }

    /**
     * Stores the request id from CardRequested and revalidates, leaving the other fields
     * untouched.
     */
    private fun CardScreenState.withAlert(action: CardAction.CardRequested): CardScreenState {
        if (this is CardScreenState.NewCardState) {
            return copy(requestId = action.requestId).validate()
        }
        return this
    }

    private fun CardScreenState.loadTokens(action: CardAction.TokensLoaded): CardScreenState = when (this) {
        is CardScreenState.LoadingState -> {
            // When a current token exists, the list screen is shown even if no tokens were loaded.
            // The current token is put first, and distinctBy keeps the first item for each id. So
            // current A with loaded [B, A] gives A, B, then the another-card item.
            val currentToken = this.currentToken
            if (currentToken != null) {
                val tokensState = createTokenListState(action.tokens)
                tokensState.copy(
                    tokens = tokensState.tokens.copy(
                        items = (listOf(currentToken) + tokensState.tokens.items)
                            .distinctBy(SenderTokenListComponent.SenderTokenItem::id)
                    )
                )
            } else {
                // Without a current token, an empty load falls back to the new-card form.
                if (action.tokens.isNotEmpty()) createTokenListState(action.tokens)
                else createInitialState()
            }
        }
        else ->
            if (action.tokens.isEmpty()) createInitialState()
            else createTokenListState(action.tokens)
    }

    /**
     * Each saved card becomes a CARD item in input order. An item offering another card is always
     * appended last, so the list has at least one entry even with no tokens.
     */
    private fun createTokenListState(tokens: List<ExternalCard>) : CardScreenState.TokensState {
        return CardScreenState.TokensState(
            header = Header.HeaderState(
                title = stringResources.getString(R.string.referrals_select_card_title),
            ),
            tokens = SenderTokenListComponent.State(
                items = buildList {
                    addAll(tokens.map { token ->
                        SenderTokenListComponent.SenderItem.Token(
                            id = token.id,
                            type = PaymentItemType.CARD,
                            data = SenderChoiceButton.ChoiceState.Card(
                                isEnabled = true,
                                paymentSystem = token.paymentSystem,
                                paymentName = when (token.paymentSystem) {
                                    // This when is an expression, so every PaymentSystem value
                                    // needs a branch. UNKNOWN gets an empty name instead of a
                                    // label.
                                    PaymentSystem.VISA -> stringResources.getString(R.string.c2c_visa)
                                    PaymentSystem.MASTERCARD -> stringResources.getString(R.string.c2c_mastercard)
                                    PaymentSystem.MAESTRO -> stringResources.getString(R.string.c2c_maestro)
                                    PaymentSystem.MIR -> stringResources.getString(R.string.c2c_mir)
                                    PaymentSystem.HUMO -> stringResources.getString(R.string.c2c_humo)
                                    PaymentSystem.UZCARD -> stringResources.getString(R.string.c2c_uz_card)
                                    PaymentSystem.UNKNOWN -> ""
                                },
                                pan = token.pan
                            )
                        )
                    })
                    add(
                        SenderTokenListComponent.SenderItem.NewSender(
                            data = Button.ButtonState(
                                stringResources.getString(R.string.c2c_sender_another_card),
                                loading = false
                            )
                        )
                    )
                }
            )
        )
    }
}
