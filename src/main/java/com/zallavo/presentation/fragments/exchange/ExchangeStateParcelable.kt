/*
 * Parcelable form of exchange state: currencies by name; destination may be null.
 */
package com.zallavo.presentation.fragments.exchange

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExchangeStateParcelable(
    val sourceCurrencyName: String,
    val destinationCurrencyName: String?
) : Parcelable
