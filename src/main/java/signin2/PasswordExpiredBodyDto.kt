/*
 * Gson-mapped body carrying the requestId and confirmationId JSON fields as strings.
 */
package signin2

import com.google.gson.annotations.SerializedName

data class PasswordExpiredBodyDto(
    @SerializedName("requestId")
    val requestId: String,
    @SerializedName("confirmationId")
    val confirmationId: String,
)
