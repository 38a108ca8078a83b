/*
 * Maps the card activation success state to its parcelable form and back, copying cardPan
 * unchanged in both directions.
 */
package ui.cardactivationsuccess

import app.card.model.CardActivationSuccessState
import com.zallavo.presentation.fragments.cardactivationsuccess.CardActivationSuccessStateParcelable

fun CardActivationSuccessState.toParcelable(): CardActivationSuccessStateParcelable =
    CardActivationSuccessStateParcelable(cardPan)

fun CardActivationSuccessStateParcelable.fromParcelable(): CardActivationSuccessState =
    CardActivationSuccessState(cardPan)
