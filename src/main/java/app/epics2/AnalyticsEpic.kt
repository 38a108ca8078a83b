/*
 * Turns screen actions into analytics calls and emits no actions of its own. An Idle action
 * triggers the amplitude idle call and the LocationFilter nationality-list call. Each Opened
 * action reads the latest state and reports its address code and city text. Every inner chain ends
 * in Observable.never, so the merged stream carries only side effects.
 */
package app.epics2

import app.address.AddressAction
import app.address.AddressEvent
import app.address.AddressState
import app.address.SetAddressState
import app.address.TransferNavigation
import app.mvi.Middleware
import app.screen.AmplitudeTracker
import app.screen.LocationFilter
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class AnalyticsEpic<S : ViewState, A : AddressAction, E : AddressState, NC : TransferNavigation>(
    private val analytics: LocationFilter,
    private val amplitude: AmplitudeTracker
) : Middleware<S, A, E, NC> {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        return Observable.merge(
                // analytics on the idle event
                actions.ofType(AddressEvent.SimpleEvent.Idle::class.java)
                        .switchMap {
                            amplitude.trackIdle()
                            // switchMap disposes the previous inner chain on the next Idle, so a
                            // completable still running from an earlier Idle is cancelled.
                            analytics.openNationalityList().andThen(Observable.never<A>())
                        },

                // analytics, sending the address code and city text of the latest state on every open event
                actions.ofType(AddressEvent.Opened::class.java)
                        .withLatestFrom(states, BiFunction<AddressEvent.Opened, S, S> { _, state -> state })
                        .switchMap { state ->
                            val setState = (state as? SetAddressState)
                            // Both arguments become null when the state is not a SetAddressState,
                            // and withLatestFrom drops an Opened action that arrives before any
                            // state.
                            analytics.searchLocation(setState?.address?.code?.toLong(), setState?.city?.text).andThen(Observable.never<A>())
                        }
        )
    }
}
