/*
 * Adds nothing over BasePresenter; it only fixes the countries state, action and navigation types
 * around a CountriesStore.
 */
package app.residence

import countries.CountriesStore
import mvi.BasePresenter
import app.mvi.NavigationCommand
import residence.CountryAction
import residence.CountrySelectionAction

class CountriesViewModel(
    store: CountriesStore,
) : BasePresenter<residence.CountriesState, CountryAction, CountrySelectionAction, NavigationCommand>(
    store = store,
)
