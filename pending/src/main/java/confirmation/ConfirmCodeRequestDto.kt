package confirmation

import al.c_2

/**
 * The code is private, so nothing outside can read it back.
 */
internal data class ConfirmCodeRequestDto(
    @c_2("code") private val code: String
)
