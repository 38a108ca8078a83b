/*
 * Turns a throwable from a card precalculation call into an ExternalCardVerificationResult.
 * CodedException codes choose the reject reason, and only NOT_AUTHORIZED is also reported to the
 * ErrorHandler. Any other throwable is reported and rethrown, so it is never converted into a
 * result.
 */
package belnelio.data

import app.error.ErrorHandler
import app.payments3.CodedException
import payment.card.CardRejectReason
import payment.card.ExternalCardVerificationResult

object ExternalErrorMapper {

    fun toCardResult(
        throwable: Throwable,
        errorHandler: ErrorHandler
    ): ExternalCardVerificationResult {
        if (throwable is CodedException) {
            return when (throwable.code) {
                "INVALID_CARD_NUMBER" -> ExternalCardVerificationResult(
                    false, CardRejectReason.INVALID_CARD_NUMBER
                )
                "INVALID_COUNTRY" -> ExternalCardVerificationResult(
                    false, CardRejectReason.INVALID_COUNTRY, parseLeadingInteger(throwable.message)
                )
                "NOT_AUTHORIZED" -> {
                    errorHandler.handle(throwable)
                    ExternalCardVerificationResult(false, null)
                }
                else -> ExternalCardVerificationResult(false, null)
            }
        } else {
            // For non-coded throwables, rethrow after informing error handler
            errorHandler.handle(throwable)
            throw throwable
        }
    }

    /**
     * Returns the first space-separated token that parses as an Int, so "country 12 blocked" gives
     * 12. Tokens such as "12." or values beyond Int range are skipped, giving null when nothing
     * else matches; a null message also gives null.
     */
    private fun parseLeadingInteger(message: String?): Int? {
        if (message == null) return null
        val token = message.split(" ").firstOrNull { it.toIntOrNull() != null }
        return token?.toInt()
    }
}
