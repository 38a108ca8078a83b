/*
 * Records navigation analytics: Close and Back actions each trigger Amplitude tracking, and Close
 * also subscribes to the openCountryList Completable from LocationFilter. Both branches are
 * merged, and neither ever emits an action, so bind's result only keeps these subscriptions alive.
 */
package registration2

import app.mvi.LoggingMiddleware
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import app.screen.AmplitudeTracker
import app.screen.LocationFilter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

internal class TrackingProcessor(
    private val analytics: LocationFilter,
    private val amplitude: AmplitudeTracker,
) : LoggingMiddleware<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>() {
    override fun bind(
        states: Observable<PersonalInfoState>,
        actions: Observable<PersonalInfoAction>,
        events: Consumer<ProfileEffect>,
        navigationCommands: Consumer<PersonalInfoRoute>
    ): Observable<PersonalInfoAction> {
        // trackClose runs when switchMap calls this, before openCountryList is subscribed. A
        // second Close disposes the previous inner stream and cancels its Completable if
        // unfinished, and an error from the Completable reaches the merged stream.
        fun trackAnalyticsAction(action: PersonalInfoAction.Navigation.Close): ObservableSource<PersonalInfoAction> {
            amplitude.trackClose()
            return analytics.openCountryList().andThen(Observable.never<PersonalInfoAction>())
        }
        // Back needs no asynchronous work, so only trackBack runs and never() keeps the inner
        // stream silent.
        fun trackAnalyticsBack(action: PersonalInfoAction.Navigation.Back): ObservableSource<PersonalInfoAction> {
            amplitude.trackBack()
            return Observable.never()
        }
        return Observable.merge(
            actions.ofType(PersonalInfoAction.Navigation.Close::class.java)
                .switchMap(::trackAnalyticsAction),
            actions.ofType(PersonalInfoAction.Navigation.Back::class.java)
                .switchMap(::trackAnalyticsBack),
        )
    }
}
