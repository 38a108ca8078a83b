/*
 * Watches the intent handler's state for AccessScope.ALL and checks each state with
 * LaunchChecks.shouldShow against the shared preferences. Each state that passes is emitted as an
 * OnNotification action. The screen's own states and actions play no part.
 */
package app.middleware

import android.content.SharedPreferences
import app.mvi.LoggingMiddleware
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState
import display.SystemIntentHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import launch.AccessScope
import launch.LaunchChecks

class PreferenceMiddleware<S : UnlockViewState>(
    private val mainDataRepository: SystemIntentHandler,
    private val sharedPreferences: SharedPreferences
) : LoggingMiddleware<S, UnlockEvent, BiometryEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<UnlockEvent>,
        events: Consumer<BiometryEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<UnlockEvent> = mainDataRepository.observeState(AccessScope.ALL).flatMap {
        // flatMap keeps every inner stream, so a rejected state maps to never and simply emits
        // nothing. Later states still get their own check.
        if (LaunchChecks.shouldShow(it, sharedPreferences)) {
            Observable.just<UnlockEvent>(UnlockEvent.OnNotification(it))
        } else {
            Observable.never()
        }
    }

}
