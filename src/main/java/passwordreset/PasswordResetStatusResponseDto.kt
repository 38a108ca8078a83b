/*
 * Response model that Gson fills with an id, a status string, and counts of used and maximum
 * resends.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class PasswordResetStatusResponseDto(
    @field:SerializedName("id") var id: String,
    @field:SerializedName("status") var status: String,
    @field:SerializedName("usedResends") var usedResends: Int,
    @field:SerializedName("maxResends") var maxResends: Int,
)
