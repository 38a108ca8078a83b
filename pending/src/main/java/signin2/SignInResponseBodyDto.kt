package signin2

import al.c_2

/**
 * The serialized key "walId" is read into walletId; confirmation may be required.
 */
data class SignInResponseBodyDto(
    @c_2("walId")
    val walletId: String,
    @c_2("isConfirmationRequired")
    val isConfirmationRequired: Boolean,
)
