/*
 * Reports the AcsScreen view: clearResidence sends one ViewAction event under ZALLAVO_SEND and
 * returns the reporter's Completable unchanged.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.ResidenceAction
import io.reactivex.Completable

internal class AcsScreenTracker(
    private val analytics: EventReporter
) : ResidenceAction {

    override fun clearResidence(): Completable =
        analytics.send(
            EventData(
                Action2.ViewAction,
                EventName.ZALLAVO_SEND,
                "AcsScreen"
            )
        )
}
