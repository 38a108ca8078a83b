/*
 * Logs a single fixed card-details event on the EventTracker each time onCancel is called, passing
 * an empty block.
 */
package app.analytics3

import app.analytics2.EventTracker
import app.screen.CancelListener

class CardDetailsAnalytics(private val analytics: EventTracker) : CancelListener {

    override fun onCancel() = analytics.track("CardDetails_ShowNumberCard") { }

}
