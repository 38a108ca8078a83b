/*
 * Gson model carrying one string under the JSON name confirmationIdHash.
 */
package app.mail.dto

import com.google.gson.annotations.SerializedName

data class ChangeMailDto(
    @SerializedName("confirmationIdHash") val confirmationIdHash: String
)
