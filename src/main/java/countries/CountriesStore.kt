package countries

import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.NavigationCommand
import app.mvi.Reducer
import residence.CountriesState
import residence.CountryAction
import residence.CountrySelectionAction
import residence.toCountryListItem
import schedulers.SchedulersProvider

/**
 * Store of the residence/citizenship countries dialog: the list starts as every country, the search
 * input filters it by name, and the selection middleware reports the chosen country as a CountrySelectionAction event.
 */
class CountriesStore(
    schedulersProvider: SchedulersProvider,
    initialState: CountriesState,
    selectionMiddleware: Middleware<CountriesState, CountryAction, CountrySelectionAction, NavigationCommand>,
) : MviStore<CountriesState, CountryAction, CountrySelectionAction, NavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = CountriesReducer,
    middlewares = setOf(selectionMiddleware),
    initialState = initialState.copy(
        list = initialState.list.copy(items = initialState.countries.map { it.toCountryListItem() })
    ),
)

/**
 * A selection changes nothing here; an input edit keeps the countries whose name contains the
 * typed text, ignoring case.
 */
object CountriesReducer : Reducer<CountriesState, CountryAction> {
    override fun reduce(action: CountryAction, state: CountriesState): CountriesState = when (action) {
        is CountryAction.OnCountrySelected -> state
        is CountryAction.OnInputChanged -> state.copy(
            list = state.list.copy(
                input = action.state,
                items = state.countries
                    .filter { it.name.contains(action.state.text.trim(), ignoreCase = true) }
                    .map { it.toCountryListItem() }
            )
        )
    }
}
