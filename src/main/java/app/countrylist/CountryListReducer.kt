/*
 * Computes the next country list state from each action without side effects. Load results replace
 * the stored countries, and input changes refilter them into the displayed items. Actions that
 * only middleware acts on return the state unchanged.
 */
package app.countrylist

import app.mvi.Reducer
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import residence.toCountryListItem

class CountryListReducer : Reducer<CountryListState, CountryAction> {

    /**
     * Success always shows every loaded country, whatever text is currently typed. Failed empties
     * countries but leaves list.items as they were, so the next input change filters nothing and
     * yields no items. Input filtering is a case-insensitive prefix match on name: "ge" keeps
     * "Germany" and "Georgia" but not "Nigeria".
     */
    override fun reduce(action: CountryAction, state: CountryListState): CountryListState =
        when (action) {

            is CountryAction.CountryLoadResult.Success ->
                state.copy(
                    countries = action.countries,
                    inProgress = false,
                    error = null,
                    list = state.list.copy(
                        items = action.countries.map { it.toCountryListItem() }
                    )
                )

            is CountryAction.CountryLoadResult.Failed ->
                state.copy(
                    countries = emptyList(),
                    inProgress = false,
                    error = action.error
                )

            is CountryAction.OnInputChanged ->
                state.copy(
                    list = state.list.copy(
                        input = action.state,
                        items = state.countries
                            .filter { it.name.startsWith(action.state.text, true) }
                            .map { it.toCountryListItem() }
                    )
                )

            is CountryAction.OnCountrySelected,
            is CountryAction.CountryLoadAction,
            is CountryAction.Dismissed -> state
        }
}
