/*
 * Turns three staff outcome actions into analytics calls and never emits an action of its own.
 * Each action type has its own switchMap, so a repeat of the same action drops that type's earlier
 * tracking call and starts a new one. Each branch ends in Observable.never, so the merged stream
 * stays open after tracking completes.
 */
package app.middleware

import app.mvi.LoggingMiddleware
import app.screen.Amplitude
import app.screen.Analytics2
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsMiddleware<S : UnlockViewState>(
    private val analytics: Analytics2,
    private val amplitude: Amplitude
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = Observable.merge(
        actions.ofType(UnlockEvent.StaffEvent.StaffReady::class.java).switchMap {
            // Amplitude is flushed only after the passcode-screen tracking completes. If tracking
            // errors, the flush is skipped and the error passes into the merged stream.
            analytics.trackPasscodeScreen().doOnComplete {
                amplitude.flush()
            }.andThen(Observable.never<UnlockEvent>())
        },
        actions.ofType(UnlockEvent.StaffEvent.StaffFailed::class.java).switchMap {
            analytics.trackBiometryWarningDialog().andThen(Observable.never<UnlockEvent>())
        },
        actions.ofType(UnlockEvent.StaffEvent.StaffCancelled::class.java).switchMap {
            analytics.trackUnlockLogoutDialog().andThen(Observable.never<UnlockEvent>())
        }
    )

}
