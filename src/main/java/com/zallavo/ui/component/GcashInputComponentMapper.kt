/*
 * Converts the input component's state to and from StateParcelable. The account number goes
 * through the widget input-field mappers, and the receiver state goes through its own
 * toParcelable/toState pair.
 */
package com.zallavo.ui.component

import com.zallavo.ui.component.GcashInputComponent.State as GcashInputState
import com.zallavo.ui.component.GcashInputComponent.StateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable

internal fun GcashInputState.toStateParcelable() = StateParcelable(
    accountNumber = accountNumber.toStateParcelable(),
    receiverState = receiverState.toParcelable()
)

internal fun StateParcelable.toState() = GcashInputState(
    accountNumber = accountNumber.fromStateParcelable(),
    receiverState = receiverState.toState()
)
