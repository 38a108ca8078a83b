/*
 * Gson-mapped payload holding a token's id, account number and full name.
 */
package app.payment.dto

import com.google.gson.annotations.SerializedName
import payment.dto.FullNameDto

data class TokenPayMayaDto(
    @SerializedName("id") val id: String,
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("fullName") val fullName: FullNameDto
)
