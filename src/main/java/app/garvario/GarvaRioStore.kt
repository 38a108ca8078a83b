/*
 * Builds the NPS thanks sheet's store from fixed parts: a reducer that returns the state unchanged
 * and a single middleware that turns each primary click into a Done navigation. As a result, the
 * state stays the initialState it was given.
 */
package app.garvario

import app.mvi.Event
import app.mvi.Middleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.nps.GarvaRioCommand
import app.nps.GarvaRioState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider
import thanks.NpsThanksAction

/**
 * The NPS thanks sheet's store: the state only holds the promo code to show; the main button sends
 * GarvaRioCommand.Done.
 */
class GarvaRioStore(
    schedulersProvider: SchedulersProvider,
    initialState: GarvaRioState
) : MviStore<GarvaRioState, NpsThanksAction, Event, GarvaRioCommand>(
    schedulersProvider,
    GarvaRioReducer,
    setOf(GarvaRioNavigationMiddleware),
    initialState
)

internal object GarvaRioReducer : Reducer<GarvaRioState, NpsThanksAction> {
    /**
     * Every action yields the same state.
     */
    override fun reduce(action: NpsThanksAction, state: GarvaRioState): GarvaRioState = state
}

internal object GarvaRioNavigationMiddleware : Middleware<GarvaRioState, NpsThanksAction, Event, GarvaRioCommand> {
    /**
     * Done is sent as a side effect. The switchMap to never() feeds no action back to the store,
     * and a newer click replaces only that empty inner stream.
     */
    override fun bind(
        stateStream: Observable<GarvaRioState>,
        actionQueue: Observable<NpsThanksAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<GarvaRioCommand>
    ): Observable<NpsThanksAction> =
        actionQueue.ofType(NpsThanksAction.PrimaryClick::class.java)
            .doOnNext { navigationQueue.accept(GarvaRioCommand.Done) }
            .switchMap { Observable.never<NpsThanksAction>() }
}
