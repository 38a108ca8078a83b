/*
 * Ignores the screen's actions and watches the repository's state for AccessScope.ALL instead. It
 * emits OnNotification with that value whenever LaunchChecks.shouldShow accepts it against the
 * shared preferences.
 */
package referral.error

import android.content.SharedPreferences
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.LoggingMiddleware
import display.SystemIntentHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import launch.AccessScope
import launch.LaunchChecks

// EFFECT
class MainDataEffect(
    private val mainDataRepository: SystemIntentHandler,
    private val sharedPreferences: SharedPreferences
) : LoggingMiddleware<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<PhoneCheckState>,
        actions: Observable<PhoneInputAction>,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<PhoneInputAction> =
        mainDataRepository.observeState(AccessScope.ALL)
            .switchMap {
                // A rejected value maps to never(), so nothing is emitted for it. The next value
                // from the repository replaces it through switchMap.
                if (LaunchChecks.shouldShow(it, sharedPreferences))
                    Observable.just(PhoneInputAction.OnNotification(it))
                else Observable.never<PhoneInputAction>()
            }
}
