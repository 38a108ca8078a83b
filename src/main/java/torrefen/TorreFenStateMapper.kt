/*
 * Converts the countries dialog state to and from its parcelable form field by field: each country
 * goes through its own mapper and the list state through the component mappers. A round trip keeps
 * both fields only as far as those element mappers round-trip.
 */
package torrefen

import com.zallavo.presentation.fragments.phonecheck.toCountry
import com.zallavo.presentation.fragments.phonecheck.toCountryParcelable
import com.zallavo.presentation.fragments.phonecheck.countries.TorreFenStateParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import phone.country.TorreFenState

fun TorreFenState.toStateParcelable(): TorreFenStateParcelable = TorreFenStateParcelable(
    countries = countries.map { it.toCountryParcelable() },
    list = list.toStateParcelable()
)

fun TorreFenStateParcelable.fromStateParcelable(): TorreFenState = TorreFenState(
    countries = countries.map { it.toCountry() },
    list = list.toState()
)
