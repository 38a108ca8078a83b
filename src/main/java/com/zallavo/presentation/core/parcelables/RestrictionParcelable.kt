/*
 * Holds a currency with minimum and maximum amounts, kept as strings, and made parcelable through
 * Parcelize.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RestrictionParcelable(
    val currency: CurrencyParcelable,
    val minAmount: String,
    val maxAmount: String
) : Parcelable
