/*
 * Converts the IBAN input component's state to its parcelable form and back, one field at a time.
 * The two functions mirror each other, so a field added to State or StateParcelable needs handling
 * in both. Nested field states go through the widget-level mappers, and a null warning stays null
 * in both directions.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * Each bank item is rebuilt from its bank value alone. choosingBank and unformattedPan are copied
 * unchanged.
 */
fun InputIbanComponent.State.toStateParcelable(): InputIbanComponent.StateParcelable {
    return InputIbanComponent.StateParcelable(
        bank = this.bank.toStateParcelable(),
        accountNumber = this.accountNumber.toStateParcelable(),
        firstName = this.firstName.toStateParcelable(),
        lastName = this.lastName.toStateParcelable(),
        banks = this.banks.map { i -> InputIbanComponent.BankItemParcelable(i.bank) },
        proceedButton = this.proceedButton.toStateParcelable(),
        choosingBank = this.choosingBank,
        saveIbanToken = this.saveIbanToken.toStateParcelable(),
        unformattedPan = this.unformattedPan,
        warning = this.warning?.toStateParcelable()
    )
}

/**
 * Inverse of the function above: the input fields come back through fromStateParcelable, while
 * proceedButton and saveIbanToken use toState.
 */
fun InputIbanComponent.StateParcelable.toState(): InputIbanComponent.State {
    return InputIbanComponent.State(
        unformattedPan = this.unformattedPan,
        bank = this.bank.fromStateParcelable(),
        accountNumber = this.accountNumber.fromStateParcelable(),
        firstName = this.firstName.fromStateParcelable(),
        lastName = this.lastName.fromStateParcelable(),
        banks = this.banks.map { InputIbanComponent.BankItem(it.bank) },
        proceedButton = this.proceedButton.toState(),
        choosingBank = this.choosingBank,
        saveIbanToken = this.saveIbanToken.toState(),
        warning = this.warning?.toState()
    )
}
