/*
 * Converts the response channel enum to the domain channel: EMAIL maps to EMAIL and SMS maps to
 * SMS.
 */
package passwordreset

import app.payments3.PasswordResetConfirmation

internal fun PasswordResetConfirmationResponseDto.Channel.toDomainChannel(): PasswordResetConfirmation.Channel =
    when (this) {
        PasswordResetConfirmationResponseDto.Channel.EMAIL -> PasswordResetConfirmation.Channel.EMAIL
        PasswordResetConfirmationResponseDto.Channel.SMS -> PasswordResetConfirmation.Channel.SMS
    }
