/*
 * Collects the cards view state: an optional selected card, the nested list, action and history
 * states, an optional error, and a payment-account flag.
 */
package app.cards3

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState

data class CardsState(
    val selectedCard: PaymentAccount.CardAccount? = null,
    val listCards: ListCardsState = ListCardsState(),
    val actions: ActionsCardsState = ActionsCardsState(),
    val history: HistoryCardsState = HistoryCardsState(),
    val error: ErrorMessage? = null,
    val isPaymentAccount: Boolean = false
) : ViewState
