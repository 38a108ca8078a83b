/*
 * Maps the receiver card state to its parcelable form and back. The input card, receiver state and
 * sanctions info go through their own mappers, while paymentSystem and unformattedPan are copied
 * as they are.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun ReceiverCardComponent.ReceiverCardState.toStateParcelable(): ReceiverCardComponent.StateParcelable =
    ReceiverCardComponent.StateParcelable(
        paymentSystem = paymentSystem,
        unformattedPan = unformattedPan,
        inputCard = inputCard.toStateParcelable(),
        receiverState = receiverState.toParcelable(),
        sanctionsInfo = when (sanctionsInfo) {
            is ReceiverCardComponent.SanctionsInfo.Needed -> sanctionsInfo.info.toStateParcelable()
            is ReceiverCardComponent.SanctionsInfo.Empty -> null
        },
    )

fun ReceiverCardComponent.StateParcelable.toState(): ReceiverCardComponent.ReceiverCardState =
    ReceiverCardComponent.ReceiverCardState(
        paymentSystem = paymentSystem,
        unformattedPan = unformattedPan,
        inputCard = inputCard.fromStateParcelable(),
        receiverState = receiverState.toState(),
        sanctionsInfo = when (val info = sanctionsInfo) {
            // Null here stands for Empty, which is written as null. Binding info as a local lets
            // the else branch use it as non-null.
            null -> ReceiverCardComponent.SanctionsInfo.Empty
            else -> ReceiverCardComponent.SanctionsInfo.Needed(info.toState())
        },
    )
