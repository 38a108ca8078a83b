package carddetails

import app.cards.details.CardDetailsState
import com.zallavo.presentation.fragments.carddetails.CardDetailsParcelable

/**
 * Only cardStatus and cardInfo are carried. A new state field must be added here and in toState,
 * or it is lost on a round trip.
 */
fun CardDetailsState.toParcelable() = CardDetailsParcelable(
    cardStatus = cardStatus,
    cardInfo = cardInfo,
)

fun CardDetailsParcelable.toState() = CardDetailsState(
    cardStatus = cardStatus,
    cardInfo = cardInfo,
)
