/*
 * Holds why an IBAN check was rejected, with an optional message.
 */
package app.payments3

data class IbanVerificationError(
    val rejectReason: PaymentErrorCode,
    val rejectMessage: String?,
)
