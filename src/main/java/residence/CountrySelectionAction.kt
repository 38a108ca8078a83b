/*
 * Event that reports a chosen country together with the role it was chosen for.
 */
package residence

import app.mvi.Event
import app.payments3.Country

sealed class CountrySelectionAction: Event{
    data class OnCountrySelected(
        val type: CountryRole,
        val country: Country,
    ): CountrySelectionAction()
}
