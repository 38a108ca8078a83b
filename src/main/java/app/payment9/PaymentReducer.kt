/*
 * Derives the next PaymentState from each PaymentAction. A successful submit loads accounts,
 * cards, payment methods and suggested values, clears the error and resets refreshMode to NONE.
 * Progress and error results adjust refreshMode and error. Selection, amount and card-form actions
 * each set a single field, and the remaining actions return the state untouched.
 */
package app.payment9

import app.mvi.Reducer
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.RefreshMode
import payment.PaymentAction
import payment.PaymentState

class PaymentReducer : Reducer<PaymentState, PaymentAction> {

    /**
     * Changing the amount marks transferResult as in progress with direction FROM. It stays that
     * way until an OnPrecalcStatusChanged action replaces it.
     */
    override fun reduce(action: PaymentAction, state: PaymentState): PaymentState =
        when (action) {
            is PaymentAction.SubmitResult.Success -> {
                val response = action.response
                // Keeps the previously selected card when a card with the same pan comes back in
                // the response, and otherwise falls back to the first card. For example, with pan
                // X selected, cards [Y, X] give X and cards [Y, Z] give Y. An empty list gives
                // null.
                val selectedCard =
                    response.externalCards.firstOrNull { it.pan == state.selectedExternalCard?.pan }
                        ?: response.externalCards.firstOrNull()
                // A currency already chosen is kept. Only when none is chosen does the first
                // account's currency get selected, and it remains null if the response has no
                // accounts.
                val selectedCurrency = state.selectedCurrency
                    ?: response.accounts.firstOrNull()?.currency

                // Fields not named here, such as enteredAmount, transferResult and
                // cardFormVisible, carry over unchanged from the previous state.
                state.copy(
                    error = null,
                    refreshMode = RefreshMode.NONE,
                    walletAccounts = response.accounts,
                    externalCards = response.externalCards,
                    selectedCurrency = selectedCurrency,
                    selectedExternalCard = selectedCard,
                    paymentMethods = response.paymentMethods,
                    suggestedValues = response.suggestedValues,
                )
            }

            is PaymentAction.SubmitResult.Error -> state.copy(
                error = action.uiError,
                refreshMode = RefreshMode.NONE
            )

            is PaymentAction.SubmitResult.InProgress -> state.copy(
                refreshMode = action.progressType
            )

            is PaymentAction.OnAccountSelected -> state.copy(
                selectedCurrency = action.walletAccount?.currency
            )

            is PaymentAction.AmountAction.OnAmountChanged -> state.copy(
                transferResult = TransferResult.InProgress(direction = PrecalcRequest.Direction.FROM),
                enteredAmount = action.amount
            )

            is PaymentAction.AmountAction.OnPrecalcStatusChanged ->
                state.copy(transferResult = action.precalc)

            is PaymentAction.OnCardSelected -> state.copy(
                selectedExternalCard = action.externalCard
            )

            is PaymentAction.CardAction.Error -> state.copy(
                cardFormVisible = false
            )

            is PaymentAction.CardAction.CardBackPressed -> state.copy(
                cardFormVisible = false
            )

            is PaymentAction.CardAction.CardReset -> state.copy(
                cardFormVisible = true
            )

            is PaymentAction.CardAction.CardSubmitted,
            is PaymentAction.CardAction.OnCardEntered,
            is PaymentAction.CardAction.CardDismissed,
                -> state

            // SubmitIdle is matched by equality rather than by type and leaves the state as it is.
            PaymentAction.SubmitResult.SubmitIdle -> state
        }
}
