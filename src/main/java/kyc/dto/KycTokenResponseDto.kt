/*
 * Gson response model exposing the accessToken string parsed from JSON.
 */
package kyc.dto

import com.google.gson.annotations.SerializedName

data class KycTokenResponseDto(
    @SerializedName("accessToken")
    val accessToken: String
)
