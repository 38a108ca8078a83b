/*
 * Sealed event carrying the full chosen Country, as opposed to the code-only OnCountrySelected in
 * CountryAction.
 */
package app.residence.country

import app.payments3.Country
import app.mvi.Event

sealed class CountrySelectionAction : Event {

    data class OnCountrySelected(val country: Country) : CountrySelectionAction() {

        override fun toString(): String {
            return "OnCountrySelected(country=$country)"
        }

    }

}
