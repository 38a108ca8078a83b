/*
 * Implements AvatarLoader so that loadAvatar reports a ViewAction with category ZALLAVO_SEND for
 * SupportScreen through EventReporter.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.AvatarLoader
import io.reactivex.Completable

class SupportScreenTracker(private val analytics: EventReporter) : AvatarLoader {
    /**
     * No avatar is loaded; the returned Completable is send's own.
     */
    override fun loadAvatar(): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "SupportScreen"
            )
        )
}
