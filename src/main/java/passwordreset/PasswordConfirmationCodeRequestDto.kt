/*
 * Request body that Gson serializes to JSON with a single code field.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class PasswordConfirmationCodeRequestDto(
    @field:SerializedName("code") val code: String,
)
