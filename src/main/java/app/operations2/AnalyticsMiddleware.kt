/*
 * Sends an analytics call for each neutral screen event and feeds no actions back into the store.
 * Other actions are ignored, and the state, event and navigation inputs are unused.
 */
package app.operations2

import app.mvi.LoggingMiddleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.screen.Amplitude2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType

internal class AnalyticsMiddleware(
    private val amplitude: Amplitude2
) : LoggingMiddleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>() {

    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> =
        actions
            .ofType<ScreenEvent.Neutral.NeutralEvent>()
            .switchMap { handleNeutralEvent(it) }
            .let { Observable.mergeArray(it) }

    /**
     * The call runs when switchMap maps the event, and the never-ending result keeps this inner
     * stream open until the next neutral event replaces it.
     */
    private fun handleNeutralEvent(event: ScreenEvent.Neutral.NeutralEvent): Observable<ScreenEvent> {
        amplitude.trackNeutralEvent()
        return Observable.never()
    }
}
