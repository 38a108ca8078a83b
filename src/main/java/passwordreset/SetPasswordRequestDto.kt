/*
 * Request body whose code property is sent as the JSON password field.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class SetPasswordRequestDto(
    @field:SerializedName("password") val code: String,
)
