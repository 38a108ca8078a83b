/*
 * Response carrying just a walletIdHash string parsed by Gson.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName

data class CreateTempWalletResponseDto(
    @SerializedName("walletIdHash")
    val walletIdHash: String
)
