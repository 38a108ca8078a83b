/*
 * Immutable card-list view state; its defaults (loading, no cards, concealment NOT_AVAILABLE, no
 * creation) make toCardsScreenState return CARDS_LOADING.
 */
package app.cards3

import app.model2.PaymentAccount
import app.payments3.ActivationStatus
import app.mvi.ViewState

data class ListCardsState(
    val cards: List<PaymentAccount.CardAccount> = emptyList(),
    val loading: Boolean = true,
    val balanceConcealmentState: ActivationStatus = ActivationStatus.NOT_AVAILABLE,
    val canCreateNewCard: Boolean = false
) : ViewState
