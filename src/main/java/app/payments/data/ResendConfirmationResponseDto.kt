/*
 * Reads the id field of a resend reply into newConfirmationId.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class ResendConfirmationResponseDto(
    @SerializedName("id")
    val newConfirmationId: String
)
