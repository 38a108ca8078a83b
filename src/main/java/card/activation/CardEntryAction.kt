/*
 * Navigation commands that either open code entry with the card id, status and nullable PAN, or
 * close.
 */
package card.activation

import app.payments3.CardStatus
import app.mvi.NavigationCommand

sealed class CardEntryAction: NavigationCommand {

    data class GoEnterCode(
        val cardId: String,
        val cardStatus: CardStatus,
        val cardPan: String?,
    ) : CardEntryAction()

    object Close: CardEntryAction()
}
