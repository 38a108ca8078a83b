/*
 * View state pairing the chosen country role with its countries and the list component's state.
 */
package residence

import com.zallavo.ui.component.ResidenceCountryListComponent
import app.mvi.ViewState
import app.payments3.Country

data class CountriesState(
    val type: CountryRole,
    val countries: List<Country>,
    val list: ResidenceCountryListComponent.ResidenceCountryListState,
): ViewState
