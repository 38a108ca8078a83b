/*
 * Tracks the block error once per Ignore action and emits no actions of its own.
 */
package blocked

import account.lock.CheckAction
import account.lock.NavigationCommand
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.ViewState
import app.screen.Analytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/** Reports the user-block error each time the blocked-error screen shows (the screen sends Base.Ignore on resume). */
class AnalyticsMiddleware<S : ViewState>(
    private val analyticsHelper: Analytics
) : LoggingMiddleware<S, CheckAction, Event, NavigationCommand>() {

    /**
     * switchMap drops a tracking call still running when the next Ignore arrives. onErrorComplete
     * keeps a tracking failure from ending the stream, and never() keeps the output empty.
     */
    override fun bind(
        stateStream: Observable<S>,
        actionQueue: Observable<CheckAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<NavigationCommand>
    ): Observable<CheckAction> = actionQueue
        .ofType(CheckAction.Base.Ignore::class.java)
        .switchMap { analyticsHelper.trackUserBlockError().onErrorComplete().andThen(Observable.never<CheckAction>()) }
}
