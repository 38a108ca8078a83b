/*
 * Converts the residence country list state to and from its parcelable form. The search input goes
 * through the widget input-field mappers, and each country item is copied field by field.
 */
package com.zallavo.ui.component

import com.zallavo.ui.component.ResidenceCountryListComponent.CountryParcelable
import com.zallavo.ui.component.ResidenceCountryListComponent.CountryItem as ResidenceCountryItem
import com.zallavo.ui.component.ResidenceCountryListComponent.ResidenceCountryListState
import com.zallavo.ui.component.ResidenceCountryListComponent.StateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable

internal fun ResidenceCountryListState.toStateParcelable() = StateParcelable(
    input = input.toStateParcelable(),
    items = items.map(ResidenceCountryItem::toCountryParcelable)
)

/**
 * Both directions copy the same three fields, iso2, flag and name, so a saved and restored item
 * has the same values as the original.
 */
internal fun ResidenceCountryItem.toCountryParcelable() = CountryParcelable(
    iso2 = iso2,
    flag = flag,
    name = name,
)

/**
 * Items are mapped with map, which keeps their order and count, so the restored list matches the
 * one that was saved.
 */
internal fun StateParcelable.toState() = ResidenceCountryListState(
    input = input.fromStateParcelable(),
    items = items.map(CountryParcelable::toCountryState),
)

internal fun CountryParcelable.toCountryState() = ResidenceCountryItem(
    iso2 = iso2,
    flag = flag,
    name = name,
)
