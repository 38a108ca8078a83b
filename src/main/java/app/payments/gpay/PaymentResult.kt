/*
 * Closed set of outcomes: Empty, Success with a flag and id, or Error with an integer status.
 */
package app.payments.gpay

sealed class PaymentResult {
    object Empty : PaymentResult()
    data class Success(val isActive: Boolean, val paymentId: String) : PaymentResult()
    data class Error(val status: Int) : PaymentResult()
}
