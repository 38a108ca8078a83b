package passwordreset

import al.c_2

/**
 * The annotated key is "id" while the property is named newConfirmationId.
 */
internal data class ResendPasswordResetConfirmationCodeV2ResponseDto(
    @field:c_2("id") var newConfirmationId: String,
)
