/*
 * Forwards the two TransfersEvents callbacks to EventTracker, one event name each:
 * Transfers_ReadingQRCode and Transfers_SearchNearbyPeople. Each event passes its own private
 * builder callback by reference.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.TransfersEvents

class TransfersTracker(private val analytics: EventTracker) : TransfersEvents {

    override fun trackReadingQrCode() {
        analytics.track("Transfers_ReadingQRCode", ::readingQrParams)
    }

    override fun trackSearchNearbyPeople() {
        analytics.track("Transfers_SearchNearbyPeople", ::searchNearbyParams)
    }

    private fun searchNearbyParams(params: EventBuilder) {
    }

    private fun readingQrParams(params: EventBuilder) {
    }
}
