/*
 * Request body that Gson serializes to JSON with the fields phone and captcha.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class CreatePasswordResetRequestRequestDto(
    @field:SerializedName("phone") val phone: String,
    @field:SerializedName("captcha") val captcha: String,
)
