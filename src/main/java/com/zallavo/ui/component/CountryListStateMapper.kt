/*
 * Converts the country list component state to its parcelable form and back. The input field goes
 * through the widget mappers, and each list item is matched by subtype, with its currencies mapped
 * to and from the parcelable currency type.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable
import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency

/**
 * Country items keep code, flag and name. Currency-select items keep only the country code and
 * currencies. A round trip therefore returns the same subtype with the same data.
 */
fun CountryListComponent.ListItem.toItemParcelable(): CountryListComponent.ItemParcelable = when (this) {
    is CountryListComponent.ListItem.CountryItem -> CountryListComponent.ItemParcelable.Country(
        code, flag, name, currencies.map { it.toCurrencyParcelable() }
    )

    is CountryListComponent.ListItem.CurrencySelectItem -> CountryListComponent.ItemParcelable.CurrencySelect(
        countryCode, currencies.map { it.toCurrencyParcelable() }
    )
}

fun CountryListComponent.State.toStateParcelable(): CountryListComponent.StateParcelable =
    CountryListComponent.StateParcelable(
        input.toStateParcelable(),
        items.map { it.toItemParcelable() }
    )

fun CountryListComponent.ItemParcelable.toItem(): CountryListComponent.ListItem = when (this) {
    is CountryListComponent.ItemParcelable.Country -> CountryListComponent.ListItem.CountryItem(
        code, flag, name, currencies.map { it.toDomainCurrency() }
    )

    is CountryListComponent.ItemParcelable.CurrencySelect -> CountryListComponent.ListItem.CurrencySelectItem(
        countryCode, currencies.map { it.toDomainCurrency() }
    )
}

fun CountryListComponent.StateParcelable.toState(): CountryListComponent.State =
    CountryListComponent.State(
        input.fromStateParcelable(),
        items.map { it.toItem() }
    )
