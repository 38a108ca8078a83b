package carddetails

import app.cards.details.CardDetailsState
import com.zallavo.presentation.fragments.carddetails.CardDetailsParcelable

/**
 * Only cardId and cardType are carried. A new state field must be added here and in toState,
 * or it is lost on a round trip.
 */
internal fun CardDetailsState.toParcelable() = CardDetailsParcelable(
    cardId = cardId,
    cardType = cardType,
)

internal fun CardDetailsParcelable.toState() = CardDetailsState(
    cardId = cardId,
    cardType = cardType,
)
