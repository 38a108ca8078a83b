/*
 * Opens the residence or citizenship country picker when a Submit or Cancel action arrives,
 * passing the country list held in the current state. Each action is paired with the latest state,
 * and the list is sent as a navigation effect. No action is ever emitted back, because each
 * handler returns a source that never emits.
 */
package app.signup3

import app.citizenship.CitizenshipAction
import app.citizenship.CitizenshipEffect
import app.citizenship.CountryOfResidenceState as CitizenshipState
import app.mvi.LoggingMiddleware
import app.payments3.Country
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

object CountryListEventsProcessor : LoggingMiddleware<CitizenshipState, CitizenshipAction, Nothing, CitizenshipEffect>() {

    override fun bind(
        states: Observable<CitizenshipState>,
        actions: Observable<CitizenshipAction>,
        events: Consumer<Nothing>,
        navigationCommands: Consumer<CitizenshipEffect>
    ): Observable<CitizenshipAction> {
        return Observable.merge(
            actions.ofType(CitizenshipAction.Submit::class.java)
                .withLatestFrom(states) { _: CitizenshipAction.Submit, state: CitizenshipState -> state.countries }
                .switchMap { countries: List<Country> -> emitFirstList(navigationCommands, countries) },
            actions.ofType(CitizenshipAction.Cancel::class.java)
                .withLatestFrom(states) { _: CitizenshipAction.Cancel, state: CitizenshipState -> state.countries }
                .switchMap { countries: List<Country> -> emitSecondList(navigationCommands, countries) }

        )
    }

    /**
     * Submit leads to the residence dialog, while Cancel leads to the citizenship dialog in
     * emitSecondList below.
     */
    private fun emitFirstList(navigationCommands: Consumer<CitizenshipEffect>, countries: List<Country>): ObservableSource<CitizenshipAction> {
        navigationCommands.accept(CitizenshipEffect.ShowResidenceCountryDialog(countries))
        return Observable.never()
    }

    private fun emitSecondList(navigationCommands: Consumer<CitizenshipEffect>, countries: List<Country>): ObservableSource<CitizenshipAction> {
        navigationCommands.accept(CitizenshipEffect.ShowCitizenshipCountryDialog(countries))
        return Observable.never()
    }
}
