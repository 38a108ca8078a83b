/*
 * Reports a user-block error as a SubmitFailureAction tagged "user_block" on the Error screen. It
 * returns the EventReporter's Completable unchanged.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.Analytics
import io.reactivex.Completable

class UserBlockErrorTracker(
    private val analytics: EventReporter
) : Analytics {

    override fun trackUserBlockError(): Completable {
        return analytics.send(EventData(Action2.SubmitFailureAction("user_block"), EventName.ZALLAVO_SEND, "Error"))
    }
}
