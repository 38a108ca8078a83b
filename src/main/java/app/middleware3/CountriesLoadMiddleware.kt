/*
 * Each CountryAction.Dismissed starts a country fetch. Every fetched country is copied with the
 * flag resource looked up by its two-letter code, and the collected list becomes a Success result.
 * Any fetch or lookup error becomes a Failed result built by the error handler.
 */
package app.middleware3

import countrylist.CountriesRepository
import app.error.ErrorHandler
import app.mvi.Middleware
import app.payments3.Country
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import app.worlddata.FlagProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CountriesLoadMiddleware(
    private val countriesRepository: CountriesRepository,
    private val flagSource: FlagProvider,
    private val appErrorHandler: ErrorHandler
) :
    Middleware<CountryListState, CountryAction, CountrySelectionAction, Any> {

    // Loads the countries and attaches each one's flag before emitting the list.
    override fun bind(
        states: Observable<CountryListState>,
        actions: Observable<CountryAction>,
        events: Consumer<CountrySelectionAction>,
        navigationCommands: Consumer<Any>
    ): Observable<CountryAction> =
        actions
            .ofType(CountryAction.Dismissed::class.java)
            .switchMapSingle {
                // A new dismissal cancels an unfinished load. An empty fetch still yields Success
                // with an empty list. Because flatMapSingle may finish lookups out of order, the
                // list follows completion order.
                countriesRepository
                    .fetchCountries()
                    .flatMapObservable { Observable.fromIterable(it) }
                    .flatMapSingle { country: Country ->
                        flagSource.get(country.isoA2).map { country.copy(flagResId = it) }
                    }
                    .toList()
            }
            .map<CountryAction> { CountryAction.CountryLoadResult.Success(it) }
            .onErrorReturn { CountryAction.CountryLoadResult.Failed(appErrorHandler.handle(it)) }

}
