/*
 * Converts a fee both ways between its parcelable and domain forms, keeping its type.
 */
package com.zallavo.presentation

import app.payment5.Fee

fun FeeParcelable.toDto(): Fee = Fee(feeAmount.toMoney(), type)

fun Fee.toParcelable(): FeeParcelable =
    FeeParcelable(StringAmountParcelable.fromMoney(amount), type)
