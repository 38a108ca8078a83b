package wallet.dto

import al.c_2

/**
 * Phone is private, so other code can build this request but not read it back.
 */
data class CreateTempWalletRequestDto(
    @c_2("phone")
    private val phone: String
)
