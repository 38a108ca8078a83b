package wallet.dto

import al.c_2

/**
 * Role maps straight to a non-null AccountStatus, while maskedUserName may be null.
 */
data class WalletHashResponseDto(
    @c_2("walletIdHash")
    val walletIdHash: String,
    @c_2("role")
    val roleDto: AccountStatus,
    @c_2("maskedUserName")
    val maskedUserName: String?
)
