package passwordreset

import al.c_2

/**
 * Carries only the id returned for a created reset request.
 */
internal data class CreatePasswordResetRequestResponseDto(
    @field:c_2("id") var id: String,
)
