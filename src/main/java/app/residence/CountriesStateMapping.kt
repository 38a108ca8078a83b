/*
 * Converts the countries state to its parcelable form and back, field by field: type is copied,
 * each country is mapped in order, and the list state uses its own conversion pair.
 */
package app.residence

import app.core.bundle.toCountryParcelable
import com.zallavo.presentation.fragments.residence.countries.CountriesStateParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import residence.CountriesState

fun residence.CountriesState.toCountriesParcelable(): CountriesStateParcelable =
    CountriesStateParcelable(
        type = type,
        countries = countries.map { it.toCountryParcelable() },
        list = list.toStateParcelable(),
    )

fun CountriesStateParcelable.fromCountriesParcelable(): residence.CountriesState =
    residence.CountriesState(
        type = type,
        countries = countries.map { it.toCountry() },
        list = list.toState(),
    )
