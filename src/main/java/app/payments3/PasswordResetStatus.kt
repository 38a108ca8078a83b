/*
 * Reports a reset request's state and how many resends were used against the maximum allowed.
 */
package app.payments3

data class PasswordResetStatus(
    val requestId: String,
    val confirmationId: String,
    val status: Status2,
    val usedResends: Int,
    val maxResends: Int,
) {
    enum class Status2 {
        ACTIVE,
        FAILED,
        CONFIRMED,
        COMPLETED,
        EXPIRED,
        UNKNOWN,
    }
}
