/*
 * Converts PayMaya input state to its parcelable form and back. accountNumber uses
 * fromStateParcelable and toStateParcelable, and receiverState uses its own pair, so any new field
 * needs handling in both functions.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun PayMayaInputComponent.StateParcelable.toState(): PayMayaInputComponent.PayMayaInputState =
    PayMayaInputComponent.PayMayaInputState(
        accountNumber = this.accountNumber.fromStateParcelable(),
        receiverState = this.receiverState.toState()
    )

fun PayMayaInputComponent.PayMayaInputState.toStateParcelable(): PayMayaInputComponent.StateParcelable =
    PayMayaInputComponent.StateParcelable(
        accountNumber = this.accountNumber.toStateParcelable(),
        receiverState = this.receiverState.toParcelable()
    )
