/*
 * Builds the country list MVI store by passing the reducer, three middlewares and a
 * SchedulersProvider to MviStore. Before the initial state is handed on, list.items is rebuilt
 * from initialState.countries. The list therefore starts with every country unfiltered, whatever
 * items or input the supplied state carried.
 */
package app.countrylist

import app.middleware3.CountriesLoadMiddleware
import app.middleware3.ItemSelectionMiddleware
import app.middleware3.ScreenAnalyticsMiddleware
import app.mvi.MviStore
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import residence.toCountryListItem
import schedulers.SchedulersProvider

/**
 * Rows are built with the same toCountryListItem mapping the reducer uses, so the first render
 * matches what a later successful load would show.
 */
class CountryListStore(
    countryListGetMiddleware: CountriesLoadMiddleware,
    countryListNavigationMiddleware: ItemSelectionMiddleware,
    countryListReducer: CountryListReducer,
    schedulersProvider: SchedulersProvider,
    initialState: CountryListState,
    analyticsMiddleware: ScreenAnalyticsMiddleware
) : MviStore<CountryListState, CountryAction, CountrySelectionAction, Any>(
    schedulersProvider = schedulersProvider,
    reducer = countryListReducer,
    middlewares = setOf(
        countryListGetMiddleware,
        countryListNavigationMiddleware,
        analyticsMiddleware
    ),
    initialState = initialState.copy(
        list = initialState.list.copy(
            items = initialState.countries.map { it.toCountryListItem() }
        )
    )
)
