/*
 * Maps the five ConfirmListener callbacks onto CardIIssued_ events on EventTracker. Each callback
 * passes its own private builder function to track by reference.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.ConfirmListener

/**
 * Each callback makes one track call. The event name for each callback is set only in that method;
 * for example, onAccept reports CardIIssued_Promo.
 */
class CardIssuedTracker(private val analytics: EventTracker) : ConfirmListener {
    override fun onAccept() {
        analytics.track("CardIIssued_Promo", ::promoParams)
    }

    override fun onReject() {
        analytics.track("CardIIssued_Success", ::successParams)
    }

    override fun onHold() {
        analytics.track("CardIIssued_Payment", ::paymentParams)
    }

    override fun onConfirm() {
        analytics.track("CardIIssued_Tariffs", ::tariffsParams)
    }

    override fun onClose() {
        analytics.track("CardIIssued_Failed", ::failedParams)
    }

    private fun failedParams(params: EventBuilder) {
    }

    private fun successParams(params: EventBuilder) {
    }

    private fun paymentParams(params: EventBuilder) {
    }

    private fun promoParams(params: EventBuilder) {
    }

    private fun tariffsParams(params: EventBuilder) {
    }
}
