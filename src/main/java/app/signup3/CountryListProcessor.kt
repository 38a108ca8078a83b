/*
 * Loads the country list from the sign-up repository when a Dismiss action arrives and returns it
 * as an OnCountriesLoaded action. The list is flattened into single countries, and each one's flag
 * is looked up in the FlagProvider by its ISO alpha-2 code. The countries are then gathered back
 * into a list. Any failure along the way becomes an OnCountriesLoadedError carrying the error
 * handler's result.
 */
package app.signup3

import app.citizenship.CitizenshipAction
import app.citizenship.CitizenshipEffect
import app.citizenship.CountryOfResidenceState as CitizenshipState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.Country
import signup.SignUpRepository
import app.worlddata.FlagProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer

class CountryListProcessor(
    private val signUpRepository: SignUpRepository,
    private val errorHandler: ErrorHandler,
    private val flagSource: FlagProvider
) : LoggingMiddleware<CitizenshipState, CitizenshipAction, app.mvi.Event, CitizenshipEffect>() {

    override fun bind(
        states: Observable<CitizenshipState>,
        actions: Observable<CitizenshipAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CitizenshipEffect>
    ): Observable<CitizenshipAction> {
        // switchMapSingle disposes a load still running when another Dismiss comes, so only the
        // latest request produces an action.
        return actions.ofType(CitizenshipAction.Dismiss::class.java)
            .switchMapSingle {
                loadFlagsAndCountries(it)
                    .map(this::toListState)
                    .onErrorReturn(this::mapErrorToState)
            }
    }

    // Loads the countries and attaches each one's flag.
    private fun loadFlagsAndCountries(dismiss: CitizenshipAction.Dismiss): Single<List<Country>> {
        return signUpRepository
            .loadCountries()
            .flatMapObservable(this::listToObservable)
            .flatMapSingle(this::fetchFlags)
            .toList()
    }

    private fun listToObservable(value: List<Country>): Observable<Country> = Observable.fromIterable(value)

    private fun fetchFlags(country: Country): SingleSource<Country> {
        return flagSource.get(country.isoA2).map { withFlag(country, it) }
    }

    private fun withFlag(country: Country, flag: Int): Country {
        return country.copy(flagResId = flag)
    }

    private fun toListState(countries: List<Country>): CitizenshipAction {
        return CitizenshipAction.OnCountriesLoaded(countries)
    }

    private fun mapErrorToState(e: Throwable): CitizenshipAction {
        val friendlyError = errorHandler.handle(e)
        return CitizenshipAction.OnCountriesLoadedError(friendlyError)
    }
}
