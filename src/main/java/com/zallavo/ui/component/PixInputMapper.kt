/*
 * Converts the Pix input state to and from its parcelable form. The account and CPF numbers use
 * the input field mappers, the account type uses the button spinner mappers, and the receiver
 * state uses its own conversions.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable as fromInputFieldStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toInputFieldStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toButtonSpinnerStateParcelable
import com.zallavo.ui.widget.toState as toButtonSpinnerState

/**
 * Both aliases of toStateParcelable name the same imported function, and Kotlin picks the overload
 * by receiver type; the alias only marks which widget is meant.
 */
internal fun PixInputComponent.StateParcelable.toState(): PixInputComponent.PixInputState =
  PixInputComponent.PixInputState(
    accountNumber = accountNumber.fromInputFieldStateParcelable(),
    cpfNumber = cpfNumber.fromInputFieldStateParcelable(),
    receiverState = receiverState.toState(),
    accountType = accountType.toButtonSpinnerState(),
  )

internal fun PixInputComponent.PixInputState.toStateParcelable(): PixInputComponent.StateParcelable =
  PixInputComponent.StateParcelable(
    accountNumber = accountNumber.toInputFieldStateParcelable(),
    cpfNumber = cpfNumber.toInputFieldStateParcelable(),
    receiverState = receiverState.toParcelable(),
    accountType = accountType.toButtonSpinnerStateParcelable(),
  )
