/*
 * Moves the phone input state between its runtime and parcelable forms. The country is copied
 * field by field, mask included, and the input goes through the input field widget mappers.
 * unformattedPhone and isEnabled pass through unchanged, so the two directions mirror each other
 * field for field.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable as fromInputFieldStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toInputFieldStateParcelable

internal fun PhoneInputComponent.CountryParcelable.toCountry(): PhoneInputComponent.Country =
  PhoneInputComponent.Country(
    code = code,
    flag = flag,
    mask = mask,
  )

internal fun PhoneInputComponent.StateParcelable.toState(): PhoneInputComponent.State =
  PhoneInputComponent.State(
    country = country.toCountry(),
    input = input.fromInputFieldStateParcelable(),
    unformattedPhone = unformattedPhone,
    isEnabled = isEnabled,
  )

internal fun PhoneInputComponent.Country.toCountryParcelable():
  PhoneInputComponent.CountryParcelable =
  PhoneInputComponent.CountryParcelable(
    code = code,
    flag = flag,
    mask = mask,
  )

/**
 * A field added to State needs a matching line here and in toState, or it does not survive the
 * round trip through the parcelable.
 */
internal fun PhoneInputComponent.State.toStateParcelable():
  PhoneInputComponent.StateParcelable =
  PhoneInputComponent.StateParcelable(
    country = country.toCountryParcelable(),
    input = input.toInputFieldStateParcelable(),
    unformattedPhone = unformattedPhone,
    isEnabled = isEnabled,
  )
