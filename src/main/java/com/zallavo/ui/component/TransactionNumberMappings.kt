/*
 * Converts the transaction number state to and from its parcelable form: the hidden object maps to
 * Empty and back, and the visible variant copies its title and number unchanged in both
 * directions.
 */
package com.zallavo.ui.component

/**
 * The explicit return type fixes both branches to the parcelable base type that callers receive.
 */
fun TransactionNumberComponent.TransactionNumberState.toStateParcelable(): TransactionNumberComponent.StateParcelable = when (this) {
    TransactionNumberComponent.TransactionNumberState.TransactionNumberHidden -> TransactionNumberComponent.StateParcelable.Empty
    is TransactionNumberComponent.TransactionNumberState.TransactionNumberVisible -> TransactionNumberComponent.StateParcelable.TransactionNumber(
        title = title,
        number = number
    )
}

fun TransactionNumberComponent.StateParcelable.fromStateParcelable() = when (this) {
    TransactionNumberComponent.StateParcelable.Empty -> TransactionNumberComponent.TransactionNumberState.TransactionNumberHidden
    is TransactionNumberComponent.StateParcelable.TransactionNumber -> TransactionNumberComponent.TransactionNumberState.TransactionNumberVisible(
        title = title,
        number = number
    )
}
