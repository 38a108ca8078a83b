package passwordreset

import al.c_2

/**
 * usedResends and maxResends are plain Ints, with no check that one stays below the other.
 */
internal data class PasswordResetStatusResponseDto(
    @field:c_2("id") var id: String,
    @field:c_2("status") var status: String,
    @field:c_2("usedResends") var usedResends: Int,
    @field:c_2("maxResends") var maxResends: Int,
)
