/*
 * Request body sending only the phone, held private for serialization.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName

data class CreateTempWalletRequestDto(
    @SerializedName("phone")
    private val phone: String
)
