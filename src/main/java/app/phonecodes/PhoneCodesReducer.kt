/*
 * Turns country events into a new TorreFenState: a selected country leaves the state as it is,
 * while changed input rebuilds the visible list from the full countries list.
 */
package app.phonecodes

import app.mvi.Reducer
import phone.country.CountryEvent
import phone.country.TorreFenState
import phone.country.toListItem

internal object PhoneCodesReducer : Reducer<TorreFenState, CountryEvent> {
  override fun reduce(action: CountryEvent, state: TorreFenState): TorreFenState {
    return when (action) {
      is CountryEvent.OnCountrySelected -> state
      is CountryEvent.OnInputChanged -> {
        // Filtering always starts from state.countries and not from the current items, so deleting
        // characters widens the list again. Empty text matches every country, and "an" keeps a
        // name such as "France" whatever its case.
        val list = state.list
        // Keep the countries whose name or code contains the typed text
        val filteredCountries = state.countries.filter { country ->
          country.country.name.contains(action.state.text, ignoreCase = true) ||
              country.code.contains(action.state.text, ignoreCase = true)
        }
        state.copy(
          list = list.copy(
            input = action.state,
            items = filteredCountries.map { c -> c.toListItem() },
          )
        )
      }
    }
  }
}
