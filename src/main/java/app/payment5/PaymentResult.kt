/*
 * Pairs a payment state code with whether that state is final.
 */
package app.payment5

import app.payments3.PaymentState

data class PaymentResult(val code: PaymentState, val isFinal: Boolean)
