/*
 * Links a reset request to its confirmation and destination; the channel defaults to SMS.
 */
package app.payments3

data class PasswordResetConfirmation(
    val passwordResetRequestId: String,
    val confirmationId: String,
    val destination: String,
    val channel: Channel = Channel.SMS,
) {
    enum class Channel {
        EMAIL,
        SMS,
    }
}
