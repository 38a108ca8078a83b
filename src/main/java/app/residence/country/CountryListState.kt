/*
 * Immutable view state holding the loaded countries, the search text, a progress flag and an
 * optional error next to the list component's own state. Every field except list has a default, so
 * a caller must supply list when creating it.
 */
package app.residence.country

import app.error.ErrorMessage
import app.payments3.Country
import com.zallavo.ui.component.ResidenceCountryListComponent
import app.mvi.ViewState

data class CountryListState(
    val countries: List<Country>             = emptyList(),
    val searchQuery: String                  = "",
    val inProgress: Boolean                  = false,
    val error: ErrorMessage?                 = null,
    val list: ResidenceCountryListComponent.ResidenceCountryListState
) : ViewState {
    override fun toString(): String {
        return "CountryListState(countries=$countries, searchQuery=$searchQuery, inProgress=$inProgress, error=$error, list=$list)"
    }
}
