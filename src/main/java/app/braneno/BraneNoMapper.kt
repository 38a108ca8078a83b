/*
 * Copies cardId, cardStatus and cardPan one-to-one between BraneNoState and its parcelable form,
 * so a round trip keeps every field value.
 */
package app.braneno

import app.cardactivation.state.BraneNoState
import com.zallavo.presentation.fragments.braneno.BraneNoStateParcelable

internal fun BraneNoStateParcelable.toState() =
    BraneNoState(cardId = cardId, cardStatus = cardStatus, cardPan = cardPan)


internal fun BraneNoState.toParcelable() =
    BraneNoStateParcelable(
        cardId = cardId,
        cardStatus = cardStatus,
        cardPan = cardPan
    )
