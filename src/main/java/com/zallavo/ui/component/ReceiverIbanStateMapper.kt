/*
 * Converts the receiver IBAN state to its parcelable form and back. The unformatted PAN is kept as
 * it is, and the IBAN input and receiver state go through their own mappers.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable

fun ReceiverIbanComponent.ReceiverIbanState.toStateParcelable(): ReceiverIbanComponent.StateParcelable =
    ReceiverIbanComponent.StateParcelable(
        unformattedPan,
        inputIban.toStateParcelable(),
        receiverState.toParcelable()
    )

fun ReceiverIbanComponent.StateParcelable.toState(): ReceiverIbanComponent.ReceiverIbanState =
    ReceiverIbanComponent.ReceiverIbanState(
        unformattedPan,
        inputIban.fromStateParcelable(),
        receiverState.toState()
    )
