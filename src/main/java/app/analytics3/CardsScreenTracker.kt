/*
 * Implements LimitLoader so that loadLimit reports a ViewAction for the CardsScreen label through
 * EventReporter and returns send's Completable.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.LimitLoader
import io.reactivex.Completable

class CardsScreenTracker(
    private val analytics: EventReporter
) : LimitLoader {

    /**
     * No limit is loaded here; the analytics send is the only effect.
     */
    override fun loadLimit(): Completable =
        analytics.send(
            EventData(
                action = Action2.ViewAction,
                category = EventName.ZALLAVO_SEND,
                label = "CardsScreen"
            )
        )

}
