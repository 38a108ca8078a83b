package app.mail.dto

import al.c_2

/**
 * emailType defaults to "CODE", the same as ChangeMailRequestDto's confirmationType default.
 */
data class ResendConfirmationMailRequestDto(
    @c_2("emailType") val emailType: String = "CODE"
) {
    companion object {
    }
}
