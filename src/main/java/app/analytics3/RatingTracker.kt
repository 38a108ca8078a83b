/*
 * Records each submitted rating as a rating_submit event whose builder carries the rating and the
 * response text.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.analytics2.PayloadValue
import app.screen.RatingSubmitter

class RatingTracker(
    private val analytics: EventTracker
) : RatingSubmitter {

    override fun submitRating(preferredRating: Int, text: String) {
        analytics.track("rating_submit") { ratingParams(preferredRating, text, it) }
    }

    /**
     * The Int is widened to a Long with no range check, and the text is sent as given, even when
     * it is empty.
     */
    private fun ratingParams(preferredRating: Int, text: String, params: EventBuilder) {
        params.put("rating", PayloadValue.LongValue(preferredRating.toLong()))
        params.put("response", PayloadValue.StringValue(text))
    }
}
