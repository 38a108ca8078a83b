/*
 * Reports onboarding. primaryAction sends a WelcomeScreen view event through the EventReporter.
 * secondaryAction tracks an on-boarding-completed event through the AccountBlock, with no
 * parameters of its own.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventBuilder
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.AccountBlock
import app.screen.ActionPair
import io.reactivex.Completable

class OnboardingScreenTracker(
    private val analytics: EventReporter,
    private val cleverTap: AccountBlock
) : ActionPair {

    companion object {

        private fun ignoreOnboardingParams(params: EventBuilder) {}

        private fun sendOnboardingCompleted(onboarding: OnboardingScreenTracker) {
            onboarding.cleverTap.track("On-boarding Screen Completed", ::ignoreOnboardingParams)
        }
    }

    override fun primaryAction(): Completable =
        analytics.send(EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "WelcomeScreen"))

    /**
     * fromAction runs the track call only when the Completable is subscribed, and runs it again on
     * each subscription. The companion function reaches the private AccountBlock through the
     * instance passed to it.
     */
    override fun secondaryAction(): Completable =
        Completable.fromAction { sendOnboardingCompleted(this) }
}
