/*
 * Turns each Cleared action into a TextEvent.Active navigation command as a side effect, without
 * producing any action of its own.
 */
package app.alerts.effects

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import text.state.TextAction
import text.state.TextEvent
import text.state.TextState

object NotificationEffects : LoggingMiddleware<TextState, TextAction, app.mvi.Event, TextEvent>() {

    override fun bind(
        states: Observable<TextState>,
        actions: Observable<TextAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<TextEvent>
    ): Observable<TextAction> = actions.ofType(TextAction.Cleared::class.java)
        .doOnNext { navigationCommands.accept(TextEvent.Active) }
        .flatMap {
            // Mapping to empty swallows every Cleared action, so only the navigation command
            // leaves this middleware.
            Observable.empty<TextAction>()
        }
}
