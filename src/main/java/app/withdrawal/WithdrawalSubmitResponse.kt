/*
 * Pairs a submit request with a requestIdHash string.
 */
package app.withdrawal

data class WithdrawalSubmitResponse(
    val request: WithdrawalSubmitRequest,
    val requestIdHash: String
)
