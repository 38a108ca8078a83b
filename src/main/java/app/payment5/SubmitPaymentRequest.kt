/*
 * Carries the data needed to submit a payment referenced by precalcId; every other field is
 * optional and defaults to null.
 */
package app.payment5

import android.graphics.Point
import app.links.LinksRepository.Links
import app.payments3.AmplitudeDetails

data class SubmitPaymentRequest(
    val precalcId: String,
    val paymentComment: String? = null,
    val source: Source? = null,
    val adjust: AdjustDetails? = null,
    val displayRes: Point? = null,
    val amplitudeDetails: AmplitudeDetails? = null
) {

    data class Source(
        val links: Links
    )

    /**
     * adid may be null, while gpsAdid and sdkVersion must be given.
     */
    data class AdjustDetails(
        val adid: String?,
        val gpsAdid: String,
        val sdkVersion: String
    )
}
