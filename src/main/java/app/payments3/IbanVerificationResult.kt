/*
 * Outcome of an IBAN check: a pass flag plus an optional error.
 */
package app.payments3

data class IbanVerificationResult(
    val result: Boolean,
    val error: IbanVerificationError?,
)
