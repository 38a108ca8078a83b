/*
 * Implements ProfileSave so that saveProfile reports a ViewAction with category ZALLAVO_SEND for
 * the OpenUrlScreen label through EventReporter.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.ProfileSave
import io.reactivex.Completable

class OpenUrlScreenTracker(
        private val analytics: EventReporter
) : ProfileSave {
    /**
     * Nothing is saved here; the returned Completable is send's own, so its completion or error is
     * the send's.
     */
    override fun saveProfile(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "OpenUrlScreen"
                    )
            )
}
