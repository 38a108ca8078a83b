/*
 * Handles country and currency picks on a currency selection screen as side effects of the action
 * stream. Each pick is paired with the latest screen state and logged through analytics. It is
 * then stored in the repository before the screen is dismissed, while a country with several
 * currencies only scrolls the list. No action is emitted back, because the merged stream is
 * flattened to empty.
 */
package app.recipients

import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectAction.OnCountrySelect
import app.currency.ui.CurrencySelectAction.OnCurrencySelect
import app.currency.ui.CurrencySelectAction.Lifecycle
import app.currency.ui.CurrencySelectState
import app.currency.ui.DismissAction
import app.currency.ui.DismissAction.Dismiss
import app.currency.ui.ScrollAction
import app.currency.ui.ScrollAction.ScrollToCountry
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import app.payment5.PrecalcRequest.Direction
import app.transfer2.SelectedCountry
import app.transfer2.TransferRepository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class RecipientsEffects(
    private val repository: TransferRepository,
    private val analytics: ScreenActions,
) : LoggingMiddleware<CurrencySelectState, CurrencySelectAction, ScrollAction, DismissAction>() {

    override fun bind(
        states: Observable<CurrencySelectState>,
        actions: Observable<CurrencySelectAction>,
        events: Consumer<ScrollAction>,
        navigationCommands: Consumer<DismissAction>,
    ): Observable<CurrencySelectAction> {
        val selectCountry = actions.ofType(OnCountrySelect::class.java)
            .withLatestFrom(states, ::Pair)
            .flatMapSingle { (action, state) ->
                val country = state.countries.first { it.code == action.code }
                analytics.enterCode(country.slug).andThen(Single.just(country to state.direction))
            }
            .doOnNext { (country, direction) ->
                val currencies = when (direction) {
                    Direction.FROM -> country.currenciesAft
                    Direction.TO -> country.currenciesOct
                }
                // A country with only one currency is picked right away; otherwise the list scrolls to it.
                if (currencies.size == 1) {
                    repository.selectCountry(SelectedCountry(currencies.single() to country, direction))
                    navigationCommands.accept(Dismiss)
                } else {
                    events.accept(ScrollToCountry(country.code))
                }
            }

        val selectCurrency = actions.ofType(OnCurrencySelect::class.java)
            .flatMapSingle { action -> analytics.applyCode(action.currency.name).andThen(Single.just(action)) }
            .withLatestFrom(states) { action, state ->
                val country = state.countries.first { it.code == action.countryCode }
                repository.selectCountry(SelectedCountry(action.currency to country, state.direction))
                navigationCommands.accept(Dismiss)
            }

        // The completable finishes only when the action stream does, so andThen adds no items,
        // only termination.
        val logScreen = actions.ofType(Lifecycle.OnResume::class.java)
            .flatMapCompletable { analytics.confirmPayment() }
            .andThen(Observable.empty<Unit>())
        return Observable.merge(selectCountry, selectCurrency, logScreen).flatMap { Observable.empty() }
    }
}
