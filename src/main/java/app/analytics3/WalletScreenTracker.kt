/*
 * Implements ExitFlow so that exit reports a ViewAction with category ZALLAVO_SEND for the
 * WalletScreen label through EventReporter.
 */
package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.ExitFlow
import io.reactivex.Completable

class WalletScreenTracker(
        private val analytics: EventReporter
) : ExitFlow {

    /**
     * exit performs no navigation itself; it only returns send's Completable.
     */
    override fun exit(): Completable =
            analytics.send(
                    EventData(
                            action = Action2.ViewAction,
                            category = EventName.ZALLAVO_SEND,
                            label = "WalletScreen"
                    )
            )

}
