package kycbotmiddleware

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.NavigationCommand
import changes.EventStream
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import welvono.WelvoNoEvent
import welvono.WelvoNoState

/**
 * Loads the verification page: each (url, token) pair from the stream becomes the page to open and
 * the token sent with it.
 */
class InitMiddleware(private val repository: EventStream) :
    LoggingMiddleware<WelvoNoState, WelvoNoEvent, Event, NavigationCommand>() {

    override fun bind(
        states: Observable<WelvoNoState>,
        actions: Observable<WelvoNoEvent>,
        events: Consumer<Event>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<WelvoNoEvent> =
        repository.observeChanges()
            .map { (url, jwt) -> WelvoNoEvent.OnGetInitialUrl(url, jwt) }
}
