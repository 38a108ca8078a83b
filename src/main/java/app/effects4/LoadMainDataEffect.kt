/*
 * Keeps the refresh stream from the intent handler subscribed while the effect is bound, without
 * acting on its items.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import display.SystemIntentHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LoadMainDataEffect(
    private val mainRepository: SystemIntentHandler
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        return mainRepository.observeRefresh()
            .switchMap {
                Observable.never<AppEvent>()
            }
    }

}
