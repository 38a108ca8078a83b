/*
 * Gson reads the JSON role into roleDto as an AccountStatus; maskedUserName may be null.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName

data class WalletHashResponseDto(
    @SerializedName("walletIdHash")
    val walletIdHash: String,
    @SerializedName("role")
    val roleDto: AccountStatus,
    @SerializedName("maskedUserName")
    val maskedUserName: String?
)
