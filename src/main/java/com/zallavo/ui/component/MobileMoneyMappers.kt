/*
 * Converts mobile-money input state to its parcelable form and back. Prefix and flag are copied as
 * they are, while accountNumber, serviceProvider and receiverState go through their own mappers.
 * The two functions mirror each other, so a new field must be handled in both.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun MobileMoneyInputComponent.StateParcelable.toState(): MobileMoneyInputComponent.MobileMoneyState =
    MobileMoneyInputComponent.MobileMoneyState(
        prefix = this.prefix,
        flag = this.flag,
        accountNumber = this.accountNumber.fromStateParcelable(),
        serviceProvider = this.serviceProvider.toState(),
        receiverState = receiverState.toState()
    )

fun MobileMoneyInputComponent.MobileMoneyState.toStateParcelable(): MobileMoneyInputComponent.StateParcelable =
    MobileMoneyInputComponent.StateParcelable(
        prefix = this.prefix,
        flag = this.flag,
        accountNumber = this.accountNumber.toStateParcelable(),
        serviceProvider = this.serviceProvider.toStateParcelable(),
        receiverState = receiverState.toParcelable()
    )
