/*
 * Response body that Gson fills from JSON, holding only the id.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class CreatePasswordResetRequestResponseDto(
    @field:SerializedName("id") var id: String,
)
