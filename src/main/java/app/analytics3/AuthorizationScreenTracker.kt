/*
 * Implements ProfileFetch so that loadProfile fetches nothing and instead reports a ViewAction for
 * the AuthorizationScreen label through EventReporter.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.ProfileFetch
import io.reactivex.Completable

class AuthorizationScreenTracker(
    private val analytics: EventReporter
) : ProfileFetch {
    /**
     * Returns send's Completable unchanged, so any error from the send reaches the subscriber.
     */
    override fun loadProfile(): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "AuthorizationScreen"
            )
        )
}
