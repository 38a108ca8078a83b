package com.zallavo.presentation.fragments.c2c.sender

import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.fromStateParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import app.payment.input.SenderCardState
import senderstate.fromOldParcelable
import senderstate.toOldParcelable

internal fun SenderCardState.CardInput.toParcelableCard(): SenderCardStateParcelable.Card = when (this) {
   is SenderCardState.CardInput.CvvInput -> SenderCardStateParcelable.Card.Cvv(
      state.toStateParcelable()
   )

   is SenderCardState.CardInput.NewCardInput -> SenderCardStateParcelable.Card.NewCard(
      state.toStateParcelable()
   )
}


/**
 * Arguments are positional and must follow the SenderCardStateParcelable constructor order.
 * stateV1 ends up as legacyState.
 */
internal fun SenderCardState.toParcelableState() = SenderCardStateParcelable(
   stateV1.toOldParcelable(),
   header.toParcelable(),
   details.toStateParcelable(),
   inputCard.toParcelableCard(),
   errorState.toStateParcelable(),
)

internal fun SenderCardStateParcelable.Card.toDomainCard(): SenderCardState.CardInput = when (this) {
   is SenderCardStateParcelable.Card.Cvv -> SenderCardState.CardInput.CvvInput(
      state.fromStateParcelable()
   )

   is SenderCardStateParcelable.Card.NewCard -> SenderCardState.CardInput.NewCardInput(state.fromStateParcelable())
}

/**
 * Inverse of toParcelableState. A round trip should yield an equal SenderCardState.
 */
internal fun SenderCardStateParcelable.toDomainState() = SenderCardState(
   legacyState.fromOldParcelable(),
   header.fromParcelable(),
   details.toState(),
   inputCard.toDomainCard(),
   error.toErrorState(),
)
