/*
 * Converts the sender choice button state, which is either a card or an IBAN account, to a
 * Parcelable and back, copying each variant's properties one to one.
 */
package com.zallavo.ui.widget

/**
 * Card keeps its enabled flag, payment system, payment name and PAN, and Iban keeps its enabled
 * flag, IBAN name, number and title. A property added to a variant must be added both here and in
 * fromStateParcelable.
 */
fun SenderChoiceButton.ChoiceState.toStateParcelable(): SenderChoiceButton.StateParcelable {
    return when (this) {
        is SenderChoiceButton.ChoiceState.Card -> SenderChoiceButton.StateParcelable.Card(
            isEnabled = this.isEnabled,
            paymentSystem = this.paymentSystem,
            paymentName = this.paymentName,
            pan = this.pan
        )
        is SenderChoiceButton.ChoiceState.Iban -> SenderChoiceButton.StateParcelable.Iban(
            isEnabled = this.isEnabled,
            ibanName = this.ibanName,
            number = this.number,
            ibanTitle = this.ibanTitle
        )
    }
}

fun SenderChoiceButton.StateParcelable.fromStateParcelable(): SenderChoiceButton.ChoiceState {
    return when (this) {
        is SenderChoiceButton.StateParcelable.Card -> SenderChoiceButton.ChoiceState.Card(
            isEnabled = this.isEnabled,
            paymentSystem = this.paymentSystem,
            paymentName = this.paymentName,
            pan = this.pan
        )
        is SenderChoiceButton.StateParcelable.Iban -> SenderChoiceButton.ChoiceState.Iban(
            isEnabled = this.isEnabled,
            ibanName = this.ibanName,
            number = this.number,
            ibanTitle = this.ibanTitle
        )
    }
}
