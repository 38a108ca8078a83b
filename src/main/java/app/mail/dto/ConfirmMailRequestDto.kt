/*
 * Gson model wrapping one code under the JSON name confirmationCode.
 */
package app.mail.dto

import com.google.gson.annotations.SerializedName

data class ConfirmMailRequestDto(
    @SerializedName("confirmationCode") val confirmationCode: String
)
