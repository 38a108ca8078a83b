package app.effects

import app.mvi.Action
import app.calculator.ScreenState
import app.error.ErrorHandler
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.transfer.calc.ScreenAction
import app.transfer2.TransferRepository
import countrylist.CountriesRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * Emits the starting amount: the stored one if there is one, otherwise
 * a default picked by the first known country.
 */
open class CountryLimitLoader<S : ScreenState, A : Action>(private val calculationRepository: TransferRepository,
                                                   private val countriesRepository: CountriesRepository,
                                                   private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, Action, Event, Nothing>() {

    /**
     * Only the first country is looked at. An empty list yields LoadPrecalc instead of an amount.
     */
    private fun loadCountries(): Single<ScreenAction> {
        return countriesRepository.fetchCountries().flatMap { countries ->
            countries.takeIf { it.isNotEmpty() }?.firstOrNull()?.let { country ->
                val value = when {
                    // The code is upper-cased first, so "cze" also gives "150". Any other country,
                    // such as "DEU", gives "100".
                    country.isoA3.uppercase() == "CZE" -> "150"
                    country.isoA3.uppercase() == "HUN" -> "2500"
                    else -> "100"
                }
                // Amounts are passed as strings, unchanged.
                Single.just<ScreenAction>(ScreenAction.OnChangeAmountFrom(value))
            } ?: Single.just<ScreenAction>(ScreenAction.LoadPrecalc)
        }.onErrorResumeNext { e: Throwable ->
            Single.just<ScreenAction>(ScreenAction.DataError(appErrorHandler.handle(e)))
        }
    }

    /**
     * A stored amountFrom takes priority over any country default.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<Action>,
        events: Consumer<Event>,
        navigationCommands: Consumer<Nothing>
    ): Observable<Action> =
        calculationRepository
            .fetchTransferData()
            .map<Action> { data ->
                when {
                    // amountFrom is non-null in this branch, so it is passed on as is.
                    data.amountFrom != null -> ScreenAction.OnChangeAmountFrom(data.amountFrom)
                    // This cast fails at runtime; the error is recovered below by loading the countries.
                    else -> loadCountries() as Action
                }
            }
            .onErrorResumeNext { _: Throwable -> loadCountries().map<Action> { action -> action } }
            .toObservable()

    private companion object
}
