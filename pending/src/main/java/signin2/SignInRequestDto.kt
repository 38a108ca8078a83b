package signin2

import al.c_2

/**
 * Sign-in credentials; the annotations give each field's serialized key.
 */
data class SignInRequestDto(
    @c_2("phone")
    val phone: String,
    @c_2("password")
    val password: String,
)
