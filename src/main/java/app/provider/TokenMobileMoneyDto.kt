/*
 * Gson model of a saved mobile money token: id, account number, provider string and the holder's
 * full name.
 */
package app.provider

import com.google.gson.annotations.SerializedName
import payment.dto.FullNameDto

data class TokenMobileMoneyDto(
    @SerializedName("id") val id: String,
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("serviceProvider") val serviceProvider: String,
    @SerializedName("fullName") val fullName: FullNameDto
)
