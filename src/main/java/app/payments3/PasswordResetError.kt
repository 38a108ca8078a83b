/*
 * ServiceException carrying request, confirmation and reset-token identifiers, plus an optional
 * message.
 */
package app.payments3

class PasswordResetError(
    val requestId: String,
    val confirmationId: String,
    val passwordResetToken: String,
    message: String?,
) : ServiceException(message)
