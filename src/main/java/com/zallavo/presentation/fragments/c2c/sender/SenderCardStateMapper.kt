package com.zallavo.presentation.fragments.c2c.sender

import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.fromStateParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import app.payment.input.SenderCardState
import app.presentation.send.SenderCardOldMapping

internal fun SenderCardState.CardInput.toParcelableCard(): SenderCardStateParcelable.Card = when (this) {
   is SenderCardState.CardInput.Cvv -> SenderCardStateParcelable.Card.Cvv(
      state.toStateParcelable()
   )

   is SenderCardState.CardInput.NewCard -> SenderCardStateParcelable.Card.NewCard(
      state.toStateParcelable()
   )
}


/**
 * Arguments are positional and must follow the SenderCardStateParcelable constructor order.
 * stateV1 ends up as legacyState.
 */
internal fun SenderCardState.toParcelableState() = SenderCardStateParcelable(
   SenderCardOldMapping.toOldParcelable(stateV1),
   header.toParcelable(),
   details.toStateParcelable(),
   inputCard.toParcelableCard(),
   errorState.toStateParcelable(),
)

internal fun SenderCardStateParcelable.Card.toDomainCard(): SenderCardState.CardInput = when (this) {
   is SenderCardStateParcelable.Card.Cvv -> SenderCardState.CardInput.Cvv(
      state.fromStateParcelable()
   )

   is SenderCardStateParcelable.Card.NewCard -> SenderCardState.CardInput.NewCard(state.fromStateParcelable())
}

/**
 * Inverse of toParcelableState. A round trip should yield an equal SenderCardState.
 */
internal fun SenderCardStateParcelable.toDomainState() = SenderCardState(
   SenderCardOldMapping.fromOldParcelable(stateV1),
   header.fromParcelable(),
   details.toState(),
   inputCard.toDomainCard(),
   fullScreenError.toErrorState(),
)
