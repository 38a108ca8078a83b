/*
 * Turns two receipt-screen actions into analytics side effects and never emits new actions. Empty
 * records a profile-opened event and runs openProfile; Retry records a retry and runs
 * openSettings. Both streams are merged, and each uses switchMap, so a repeat of the same action
 * disposes the previous inner stream.
 */
package app.profile.effects2

import app.mvi.LoggingMiddleware
import app.screen.Amplitude
import app.screen.ScreenActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState

class AnalyticsEffects(
    private val amplitude: Amplitude,
    private val analytics: ScreenActions
) : LoggingMiddleware<ReceiptScreenState, ReceiptAction, PdfEvent, ReceiptEffect>() {

    override fun bind(
        states: Observable<ReceiptScreenState>,
        actions: Observable<ReceiptAction>,
        events: Consumer<PdfEvent>,
        navigationCommands: Consumer<ReceiptEffect>
    ): Observable<ReceiptAction> =
        Observable.merge(
            actions.ofType(ReceiptAction.ReceiptActionBase.Empty::class.java)
                .switchMap { trackAndFetchProfile() },

            actions.ofType(ReceiptAction.Retry::class.java)
                .switchMap { trackAndFetchSettings() }
        )

    private fun trackAndFetchProfile(): Observable<ReceiptAction> {
        amplitude.trackProfileOpened()
        // Observable.never after the Completable keeps the inner stream silent and open until
        // switchMap replaces it, so this branch adds no actions.
        return analytics.openProfile().andThen(Observable.never<ReceiptAction>())
    }

    private fun trackAndFetchSettings(): Observable<ReceiptAction> {
        amplitude.trackRetry()
        return analytics.openSettings().andThen(Observable.never<ReceiptAction>())
    }
}
