package app.cards.details

import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.ActivationStatus
import app.payments3.ProductChannel
import card.ui.CardWidgetState

/**
 * The card details screen: the card it opens with, the widget items shown for it, and load flags.
 */
data class CardDetailsState(
    val cardId: String,
    val cardType: ProductChannel,
    val loading: Boolean = false,
    val items: List<CardWidgetState> = emptyList(),
    val error: ErrorMessage? = null,
    val actionLoading: Boolean = false,
    val balanceConcealmentState: ActivationStatus = ActivationStatus.NOT_AVAILABLE,
) : ViewState {
    val cards: List<CardWidgetState> get() = items
}
