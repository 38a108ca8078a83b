/*
 * On each timeout, makes one track call for the successful QR-code read event, with a builder that
 * adds no parameters.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.TimeoutListener

class QrCodeTracker(
    private val analytics: EventTracker
) : TimeoutListener {

    override fun onTimeout() {
        analytics.track("QRCode_SuccessfulReadingQRCode", ::qrCodeReadParams)
    }

    private fun qrCodeReadParams(params: EventBuilder) {
    }

}
