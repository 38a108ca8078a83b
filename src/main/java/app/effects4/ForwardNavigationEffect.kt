/*
 * Sends the GoToTheMarket navigation command on every Idle event and returns a stream that never
 * emits an AppEvent.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ForwardNavigationEffect() :
    LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        return actions
            .ofType(AppEvent.Idle::class.java)
            .doOnNext {
                navigationCommands.accept(NavigationAction.GoToTheMarket)
            }
            .switchMap {
                Observable.never<AppEvent>()
            }
    }
}
