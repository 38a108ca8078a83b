/*
 * Response model that exposes the JSON id field as newConfirmationId.
 */
package passwordreset

import com.google.gson.annotations.SerializedName

data class ResendPasswordResetConfirmationCodeV2ResponseDto(
    @field:SerializedName("id") var newConfirmationId: String,
)
