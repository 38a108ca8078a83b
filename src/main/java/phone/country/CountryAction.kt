/*
 * Event emitted once a phone country is selected, carrying the whole PhoneCountry.
 */
package phone.country

import app.feature.phoneinput.PhoneCountry
import app.mvi.Event

sealed class CountryAction : Event {
    data class CountrySelected(val country: PhoneCountry) : CountryAction()
}
