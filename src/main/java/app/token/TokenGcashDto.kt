/*
 * Gson-mapped account record holding an id, account number and full name.
 */
package app.token

import com.google.gson.annotations.SerializedName
import payment.dto.FullNameDto

data class TokenGcashDto(
    @SerializedName("id") val id: String,
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("fullName") val fullName: FullNameDto
)
