/*
 * Turns each country-selection action into an outward event. It pairs the action with the latest
 * countries state, looks up the chosen country and the state's type, and hands both to the events
 * consumer.
 */
package feature.rateus.epic

import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import residence.CountriesState
import residence.CountryAction
import residence.CountrySelectionAction

object RateUsEpic : LoggingMiddleware<CountriesState, CountryAction, CountrySelectionAction, NavigationCommand>() {

    override fun bind(
        states: Observable<CountriesState>,
        actions: Observable<CountryAction>,
        events: Consumer<CountrySelectionAction>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<CountryAction> = actions
        .ofType(CountryAction.OnCountrySelected::class.java)
        .withLatestFrom(states) { action: CountryAction.OnCountrySelected, state: CountriesState ->
            val country = state.countries.first { it.isoA2 == action.isoA2 }
            // The selected code must be in the latest state's list, or first throws. Actions that
            // arrive before any state has been emitted are dropped by withLatestFrom.
            country to state.type
        }
        .flatMap { (country, role) ->
            events.accept(CountrySelectionAction.OnCountrySelected(type = role, country = country))
            // Returning an empty stream means the epic feeds only the events consumer and adds no
            // actions.
            Observable.empty<CountryAction>()
        }
}
