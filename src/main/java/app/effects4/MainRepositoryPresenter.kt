/*
 * Opens the uri of every DynamicLinkHandled action through the system intent handler, purely as a
 * side effect. flatMap lets earlier openings keep running when a new link arrives. A failing
 * openUrl ends the returned stream.
 */
package app.effects4

import display.SystemIntentHandler
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware

class MainRepositoryPresenter(private val mainRepository: SystemIntentHandler): LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {

    override fun bind(states: Observable<NoOpUpdate>,
                         actions: Observable<AppEvent>,
                         events: Consumer<AppEffect>,
                         navigationCommands: Consumer<NavigationAction>): Observable<AppEvent> {
        // Handles DynamicLinkHandled actions: each one's uri goes to openUrl, and then
        // the stream emits nothing more.
        return actions.ofType(AppEvent.DynamicLinkHandled::class.java).flatMap { mainRepository.openUrl(it.uri).andThen(Observable.never<AppEvent>()) }
    }
}
