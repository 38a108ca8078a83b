/*
 * Sealed set of card-list messages, each a CardsMessage: object cases carry nothing, while data
 * cases carry loaded cards with a creation flag, one card, a selected id, an error, or concealment
 * data.
 */
package app.cards3

import app.model2.PaymentAccount
import app.error.ErrorMessage
import app.payments3.ActivationStatus

sealed class CardsAction2 : CardsMessage {
    object Initial : CardsAction2()
    data class Success(val cards: List<PaymentAccount.CardAccount>, val canCreateNewCard: Boolean) : CardsAction2()
    data class BalanceConcealmentUpdate(val state: ActivationStatus) : CardsAction2()
    data class Reloaded(val card: PaymentAccount.CardAccount) : CardsAction2()
    object Refresh : CardsAction2()
    data class Select(val id: String) : CardsAction2()
    data class Failed(val error: ErrorMessage) : CardsAction2()
    data class BalanceConcealmentManipulation(val show: Boolean) : CardsAction2()
}
