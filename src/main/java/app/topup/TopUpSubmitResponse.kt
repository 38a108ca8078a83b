/*
 * Submission result, holding the originating request, a success flag and an optional gateway URL.
 */
package app.topup

data class TopUpSubmitResponse(
    val request: TopUpSubmitRequest,
    val isSuccess: Boolean,
    val paymentGatewayUrl: String?,
    val paymentIdHash: String,
)
