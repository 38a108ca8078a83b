/*
 * Reports a receiver screen's form events to analytics and never changes state.
 */
package app.transfer.middleware

import app.mvi.Action
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.receiver2.trackAction
import app.screen.ScreenActions
import app.transfer3.FormEvent2
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Analytics of a receiver screen's form events (field focus, refresh, continue) under the screen's
 * method name; emits no actions.
 */
class AnalyticsMiddleware<T : ViewState, A : Action, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val method: String,
    private val unwrap: (A) -> FormEvent2?,
    private val onView: () -> Unit = {}
) : LoggingMiddleware<T, A, Event, NC>() {

    // Actions that unwrap maps to null are skipped, because Maybe.fromCallable completes empty on
    // null. Each event is tracked as its own Completable, and the reports can overlap.
    // andThen(never()) means the returned stream emits no actions and does not complete. An error
    // from trackAction ends it.
    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> = actions
        .flatMapMaybe { action -> io.reactivex.Maybe.fromCallable<FormEvent2> { unwrap(action) } }
        .flatMapCompletable { trackAction(states, analytics, it, method, onView) }
        .andThen(Observable.never())
}
