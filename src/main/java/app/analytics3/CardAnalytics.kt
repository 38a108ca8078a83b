/*
 * Logs card screen events by mapping each StartStopListener callback to one fixed event name on
 * the EventTracker.
 */
package app.analytics3

import app.analytics2.EventTracker
import app.screen.StartStopListener

class CardAnalytics(private val analytics: EventTracker) : StartStopListener {

    /**
     * Each callback passes an empty trailing block to track.
     */
    override fun onStarted() = analytics.track("Card_GooglePay") { }

    override fun onStopped() = analytics.track("Card_NewCardClick") { }

    override fun onFailed() = analytics.track("Card_PaymentFailed") { }

}
