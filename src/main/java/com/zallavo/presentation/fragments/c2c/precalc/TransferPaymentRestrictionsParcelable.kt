/*
 * Parcelable form of TransferPaymentRestrictions: the leg and a map keyed by currency pairs.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import kotlinx.parcelize.Parcelize
import transfer2.TransferPaymentRestrictions

@Parcelize
data class TransferPaymentRestrictionsParcelable(
    val leg: TransferPaymentRestrictions.TransferLeg,
    val availableCurrencyPairs: Map<Pair, TransferCurrencyPairParcelable>,
) : Parcelable {

    /**
     * Inside this class, this nested Pair shadows kotlin.Pair, so the availableCurrencyPairs key
     * is this type.
     */
    @Parcelize
    data class Pair(
        val left: CurrencyParcelable,
        val right: CurrencyParcelable,
    ) : Parcelable
}
