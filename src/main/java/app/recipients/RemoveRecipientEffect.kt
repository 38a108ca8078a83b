/*
 * Logs analytics when a country is picked on the currency selection screen and has no other
 * effect. The picked code is matched against the latest state's countries. The country's name goes
 * to loadRates for the FROM direction and to loadCountryInfo otherwise. The stream only completes
 * and never emits an action.
 */
package app.recipients

import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectAction.OnCountrySelect
import app.currency.ui.CurrencySelectState
import app.currency.ui.DismissAction
import app.currency.ui.ScrollAction
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import app.payment5.PrecalcRequest.Direction

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class RemoveRecipientEffect(
    private val analytics: ScreenActions,
) : LoggingMiddleware<CurrencySelectState, CurrencySelectAction, ScrollAction, DismissAction>() {

    override fun bind(
        states: Observable<CurrencySelectState>,
        actions: Observable<CurrencySelectAction>,
        events: Consumer<ScrollAction>,
        navigationCommands: Consumer<DismissAction>,
    ): Observable<CurrencySelectAction> {
        return Observable.mergeArray(
            actions.ofType(OnCountrySelect::class.java)
                .withLatestFrom(states, ::Pair)
                .flatMapCompletable { (action, state) ->
                    val name = state.countries.first { it.code == action.code }.name
                    if (state.direction == Direction.FROM) analytics.loadRates(name)
                    else analytics.loadCountryInfo(name)
                }
                .andThen(Observable.empty<CurrencySelectAction>())
        )
    }
}
