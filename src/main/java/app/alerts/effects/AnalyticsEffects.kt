/*
 * Logs a text screen view through the analytics tracker whenever a Resolved.Empty action passes
 * through, and returns no actions to the stream.
 */
package app.alerts.effects

import app.screen.AnalyticsTracker
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import text.state.TextAction
import text.state.TextEvent
import text.state.TextState

class AnalyticsEffects(
    private val analytics: AnalyticsTracker
) : LoggingMiddleware<TextState, TextAction, app.mvi.Event, TextEvent>() {

    override fun bind(
        states: Observable<TextState>,
        actions: Observable<TextAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<TextEvent>
    ): Observable<TextAction> {
        return Observable.mergeArray(actions.ofType(TextAction.Resolved.Empty::class.java).switchMap {
            // Appending never keeps the inner stream from emitting; switchMap cancels a log still
            // running when a newer Empty arrives.
            analytics.logTextScreen().andThen(Observable.never<TextAction>())
        })
    }
}
