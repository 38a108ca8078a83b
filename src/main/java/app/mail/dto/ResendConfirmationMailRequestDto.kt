/*
 * Gson model whose single emailType field defaults to CODE when omitted.
 */
package app.mail.dto

import com.google.gson.annotations.SerializedName

data class ResendConfirmationMailRequestDto(
    @SerializedName("emailType") val emailType: String = "CODE"
) {
    companion object {
    }
}
