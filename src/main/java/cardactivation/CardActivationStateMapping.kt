/*
 * Copies cardId and cardType between the card activation state and its parcelable in both
 * directions. No other field is passed either way.
 */
package cardactivation

import card.activation.CardActivationState
import com.zallavo.presentation.fragments.cardactivation.CardActivationStateParcelable

fun CardActivationState.toParcelable(): CardActivationStateParcelable = CardActivationStateParcelable(
    cardId = this.cardId,
    cardType = this.cardType,
)

fun CardActivationStateParcelable.fromParcelable(): CardActivationState = CardActivationState(
    cardId = this.cardId,
    cardType = this.cardType,
)
