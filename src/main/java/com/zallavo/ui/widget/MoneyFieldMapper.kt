/*
 * Saves and restores a money field by handing the field to its own state converters and the
 * currency to the transfer mapping functions, so no value is copied directly here.
 */
package com.zallavo.ui.widget

import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency

fun MoneyField.State.toStateParcelable(): MoneyField.StateParcelable {
    return MoneyField.StateParcelable(
        field = this.field.toStateParcelable(),
        currency = this.currency.toCurrencyParcelable(),
    )
}

fun MoneyField.StateParcelable.fromStateParcelable(): MoneyField.State {
    return MoneyField.State(
        field = this.field.fromStateParcelable(),
        currency = this.currency.toDomainCurrency(),
    )
}
