/*
 * Sends NavigationEvent.Finish for every Backspace action and contributes no actions of its own.
 * The switchMap onto never keeps the returned stream open without emitting, and each new Backspace
 * replaces the previous empty inner stream.
 */
package app.middleware

import app.mvi.LoggingMiddleware
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class NavigationMiddleware<S : UnlockViewState> : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {
    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = actions.ofType(UnlockEvent.Backspace::class.java)
        .doOnNext { navigationCommands.accept(NavigationEvent.Finish) }
        .switchMap { Observable.never<UnlockEvent>() }
}
