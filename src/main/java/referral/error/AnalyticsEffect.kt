/*
 * Turns three terminal actions into analytics side effects and never feeds an action back. Cancel
 * loads the profile through the analytics dependency, dismiss sends the Adjust attribution fields
 * to Amplitude, and retry records a retry. Each branch filters the shared action stream by type
 * and switch-maps to a stream that emits nothing, so the merged result stays silent.
 */
package referral.error

import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.LoggingMiddleware
import app.screen.Amplitude
import app.screen.ProfileFetch
import com.adjust.sdk.Adjust
import io.reactivex.Observable
import io.reactivex.functions.Consumer

// EFFECT
class AnalyticsEffect(
    private val analytics: ProfileFetch,
    private val amplitude: Amplitude
) : LoggingMiddleware<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>() {

    override fun bind(
        states: Observable<PhoneCheckState>,
        actions: Observable<PhoneInputAction>,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<PhoneInputAction> =
        Observable.merge(
            actions.ofType(PhoneInputAction.TerminalAction.CancelAction::class.java)
                .switchMap {
                    // The Completable runs first and then hands over to never(), so this branch
                    // emits no action. A later cancel disposes the earlier run through switchMap.
                    analytics.loadProfile().andThen(Observable.never())
                },

            actions.ofType(PhoneInputAction.TerminalAction.DismissAction::class.java)
                .switchMap {
                    // A null attribution or a null field becomes an empty string, so all four
                    // arguments are non-null.
                    amplitude.trackAttribution(
                        Adjust.getAttribution()?.campaign ?: "",
                        Adjust.getAttribution()?.network ?: "",
                        Adjust.getAttribution()?.adgroup ?: "",
                        Adjust.getAttribution()?.creative ?: ""
                    )
                    Observable.never()
                },

            actions.ofType(PhoneInputAction.TerminalAction.RetryAction::class.java)
                .switchMap {
                    amplitude.trackRetry()
                    Observable.never()
                }
        )
}
