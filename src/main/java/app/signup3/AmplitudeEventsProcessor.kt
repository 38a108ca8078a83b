/*
 * Reports four citizenship-screen actions to the CountryEvents tracker as a side effect and never
 * feeds any action back into the flow. Each action type gets its own branch, and the branches are
 * merged into one stream. Every handler makes one tracker call and returns a source that never
 * emits or completes, so the returned stream only keeps the subscriptions alive.
 */
package app.signup3

import app.citizenship.CitizenshipAction
import app.citizenship.CitizenshipEffect
import app.citizenship.CountryOfResidenceState as CitizenshipState
import app.mvi.LoggingMiddleware
import app.screen.CountryEvents
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

class AmplitudeEventsProcessor(private val amplitude: CountryEvents) : LoggingMiddleware<CitizenshipState, CitizenshipAction, app.mvi.Event, CitizenshipEffect>() {

    override fun bind(
        states: Observable<CitizenshipState>,
        actions: Observable<CitizenshipAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CitizenshipEffect>
    ): Observable<CitizenshipAction> {
        // The tracker call runs synchronously as each action passes. switchMap then drops the
        // previous never-ending inner source of that branch, so each branch keeps at most one idle
        // inner subscription.
        return Observable.merge(
            actions.ofType(CitizenshipAction.Navigation.Forward::class.java).switchMap { trackFirstAction(it) },
            actions.ofType(CitizenshipAction.Navigation.Back::class.java).switchMap { trackSecondAction(it) },
            actions.ofType(CitizenshipAction.OnResidenceSelected::class.java).switchMap { trackCountryChange(it) },
            actions.ofType(CitizenshipAction.OnCitizenshipSelected::class.java).switchMap { trackThirdAction(it) }
        )
    }

    private fun trackFirstAction(action: CitizenshipAction.Navigation.Forward): ObservableSource<CitizenshipAction> {
        amplitude.onGo()
        return Observable.never()
    }

    private fun trackSecondAction(action: CitizenshipAction.Navigation.Back): ObservableSource<CitizenshipAction> {
        amplitude.onSkipCountry()
        return Observable.never()
    }

    private fun trackCountryChange(action: CitizenshipAction.OnResidenceSelected): ObservableSource<CitizenshipAction> {
        // Only the ISO alpha-3 code of the chosen country is reported, here and in
        // trackThirdAction.
        amplitude.onCountryChanged(action.country.isoA3)
        return Observable.never()
    }

    private fun trackThirdAction(action: CitizenshipAction.OnCitizenshipSelected): ObservableSource<CitizenshipAction> {
        amplitude.onCountrySelected(action.country.isoA3)
        return Observable.never()
    }
}
