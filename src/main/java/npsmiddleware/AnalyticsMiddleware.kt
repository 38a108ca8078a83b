package npsmiddleware

import app.mvi.LoggingMiddleware
import app.nps3.NpsEffect
import app.nps3.NpsError
import app.nps3.NpsEvent
import app.nps3.NpsState
import app.screen.Amplitude
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Tracks the NPS dialog being shown as a screen view, and flushes the tracked events when the
 * answer is sent (from the button or on leaving with back).
 */
class AnalyticsMiddleware(
    private val amplitude: Amplitude,
) : LoggingMiddleware<NpsState, NpsEvent, NpsError, NpsEffect>() {

    override fun bind(
        states: Observable<NpsState>,
        actions: Observable<NpsEvent>,
        events: Consumer<NpsError>,
        navigationCommands: Consumer<NpsEffect>
    ): Observable<NpsEvent> =
        actions.switchMap { action ->
            when (action) {
                NpsEvent.ViewEvent.ViewShownEvent -> amplitude.trackScreenViewed(SCREEN_TITLE)
                NpsEvent.SendAnswerEvent, NpsEvent.ViewEvent.ViewSendAnswerEvent -> amplitude.flush()
                else -> Unit
            }
            Observable.empty<NpsEvent>()
        }

    private companion object {
        const val SCREEN_TITLE = "NPS"
    }
}
