/*
 * Converts the country selector state to a Parcelable and back. A loading state has no payload,
 * while a selected state carries currency and country, which pass through the transfer mapping
 * functions, plus a currency name and a clickable flag copied unchanged.
 */
package com.zallavo.ui.widget

import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency
import transfer.mapping.toDomainTransferCountry
import transfer.mapping.toTransferCountryParcelable

fun SelectCountry.State.toStateParcelable(): SelectCountry.StateParcelable {
    return when (this) {
        SelectCountry.State.LoadingState -> SelectCountry.StateParcelable.Loading
        is SelectCountry.State.SelectedState -> {
            SelectCountry.StateParcelable.Selected(
                currency = currency.toCurrencyParcelable(),
                country = country.toTransferCountryParcelable(),
                currencyName = currencyName,
                clickable = clickable
            )
        }
    }
}

/**
 * A Selected parcelable has its currency and country converted back to domain types, while Loading
 * carries nothing and returns the LoadingState object.
 */
fun SelectCountry.StateParcelable.fromStateParcelable(): SelectCountry.State {
    return when (this) {
        SelectCountry.StateParcelable.Loading -> SelectCountry.State.LoadingState
        is SelectCountry.StateParcelable.Selected -> {
            SelectCountry.State.SelectedState(
                currency = currency.toDomainCurrency(),
                country = country.toDomainTransferCountry(),
                currencyName = currencyName,
                clickable = clickable
            )
        }
    }
}
