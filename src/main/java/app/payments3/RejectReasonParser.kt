/*
 * Exact-name lookup into PaymentErrorCode; null or unmatched input yields UNSUPPORTED.
 */
package app.payments3

fun parseRejectReason(typeString: String?) = PaymentErrorCode.values().find {
    it.name == typeString
} ?: PaymentErrorCode.UNSUPPORTED
