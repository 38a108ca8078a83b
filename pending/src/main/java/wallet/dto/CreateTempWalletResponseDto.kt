package wallet.dto

import al.c_2

/**
 * Gives back only the wallet id hash, as a non-null String.
 */
data class CreateTempWalletResponseDto(
    @c_2("walletIdHash")
    val walletIdHash: String
)
