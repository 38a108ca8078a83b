/*
 * Copies the phone code list state into its parcelable form and back. Each country is copied field
 * by field between its two types, and the search input goes through the input field widget
 * mappers. The country list keeps its order, and an empty list stays empty.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable as fromInputFieldStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toInputFieldStateParcelable

internal fun PhoneCodesListComponent.CountryParcelable.toCountry(): PhoneCodesListComponent.Country =
  PhoneCodesListComponent.Country(
    iso2 = iso2,
    code = code,
    flag = flag,
    name = name,
  )

internal fun PhoneCodesListComponent.StateParcelable.toState(): PhoneCodesListComponent.State =
  PhoneCodesListComponent.State(
    input = input.fromInputFieldStateParcelable(),
    items = items.map { it.toCountry() },
  )

internal fun PhoneCodesListComponent.Country.toCountryParcelable():
  PhoneCodesListComponent.CountryParcelable =
  PhoneCodesListComponent.CountryParcelable(
    iso2 = iso2,
    code = code,
    flag = flag,
    name = name,
  )

/**
 * A field added to Country or State needs a line both here and in the reverse mapping to survive
 * the round trip.
 */
internal fun PhoneCodesListComponent.State.toStateParcelable():
  PhoneCodesListComponent.StateParcelable =
  PhoneCodesListComponent.StateParcelable(
    input = input.toInputFieldStateParcelable(),
    items = items.map { it.toCountryParcelable() },
  )
