/*
 * Converts CVV entry state to and from its parcelable form: payment system and masked PAN are
 * copied, and on the way back the CVV input uses fromStateParcelable and the button uses toState.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState

fun InputCvvComponent.State.toStateParcelable() = InputCvvComponent.StateParcelable(
    paymentSystem = paymentSystem,
    maskedPan = maskedPan,
    inputCvv = inputCvv.toStateParcelable(),
    proceedButton = proceedButton.toStateParcelable()
)

fun InputCvvComponent.StateParcelable.fromStateParcelable() = InputCvvComponent.State(
    paymentSystem = paymentSystem,
    maskedPan = maskedPan,
    inputCvv = inputCvv.fromStateParcelable(),
    proceedButton = proceedButton.toState()
)
