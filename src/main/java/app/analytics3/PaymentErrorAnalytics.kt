package app.analytics3

import app.analytics2.EventTracker
import app.screen.PaymentAnalytics

/**
 * A single hook whose tracked event carries no properties.
 */
class PaymentErrorAnalytics(private val analytics: EventTracker) : PaymentAnalytics {
    override fun logPaymentError() = analytics.track("Payment_ErrorPayment") { }
}
