/*
 * Registers Koin factory definitions for the country list screen: the country loading middleware,
 * the item selection middleware, the reducer, the screen analytics middleware and the store.
 * Because each one is a factory, every resolution builds a new instance. The store definition
 * resolves the other four, plus a SchedulersProvider, from the same scope. It takes its initial
 * CountryListState as a parameter supplied when the store is requested.
 */
package app.countrylist

import app.middleware3.CountriesLoadMiddleware
import app.middleware3.ItemSelectionMiddleware
import app.middleware3.ScreenAnalyticsMiddleware
import app.residence.country.CountryListState
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CountryListModule {
    val module: Module = module { defineBeans() }

    private fun Module.defineBeans() {
        factory { createGetMiddleware() }
        factory { createNavigationMiddleware() }
        factory { createReducer() }
        factory { createAnalyticsMiddleware() }
        // The initial state is handed over as the first definition parameter.
        factory { (state: CountryListState) -> createStore(state) }
    }

    private fun Scope.createGetMiddleware() =
        CountriesLoadMiddleware(
            countriesRepository = get(),
            flagSource = get(),
            appErrorHandler = get()
        )

    private fun Scope.createNavigationMiddleware() =
        ItemSelectionMiddleware()

    private fun Scope.createReducer() =
        CountryListReducer()

    private fun Scope.createAnalyticsMiddleware() =
        ScreenAnalyticsMiddleware(get())

    /**
     * Each get() is resolved by the constructor parameter's type. Resolution fails if no
     * definition of that type is reachable from this scope.
     */
    private fun Scope.createStore(state: CountryListState) = CountryListStore(
        countryListGetMiddleware = get(),
        countryListNavigationMiddleware = get(),
        countryListReducer = get(),
        analyticsMiddleware = get(),
        schedulersProvider = get(),
        initialState = state
    )
}
