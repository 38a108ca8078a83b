/*
 * Forwards each tracked event to every tracker in the destination map; an empty map sends nothing.
 */
package app.analytics7

import app.analytics2.Destination
import app.analytics2.EventBuilder
import app.analytics2.EventTracker

class CompositeAnalyticsTracker(private val analytics: Map<Destination, EventTracker>) : AnalyticsTracker {

    override fun track(event: String, builder: EventBuilder.() -> Unit) {
        // The Destination keys are ignored, and each tracker runs the builder lambda itself.
        analytics.forEach { (_, tracker) ->
            tracker.track(event, builder)
        }
    }
}
