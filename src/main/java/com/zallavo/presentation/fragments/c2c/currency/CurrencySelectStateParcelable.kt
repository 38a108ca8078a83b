/*
 * Parcelable snapshot of the currency-select screen state: countries, direction, list component
 * state and the set of expanded country entries, keyed by Int.
 */
package com.zallavo.presentation.fragments.c2c.currency

import android.os.Parcelable
import com.zallavo.presentation.TransferCountryParcelable
import com.zallavo.ui.component.CountryListComponent
import kotlinx.parcelize.Parcelize
import app.payment5.PrecalcRequest

@Parcelize
data class CurrencySelectStateParcelable(
    val countries: List<TransferCountryParcelable>,
    val direction: PrecalcRequest.Direction,
    val currencySelect: CountryListComponent.StateParcelable,
    val expandedCountries: Set<Int>,
) : Parcelable
