/*
 * Gson-mapped sign-in reply: the JSON field walId fills walletId, and a flag says whether
 * confirmation is required.
 */
package signin2

import com.google.gson.annotations.SerializedName

data class SignInResponseBodyDto(
    @SerializedName("walId")
    val walletId: String,
    @SerializedName("isConfirmationRequired")
    val isConfirmationRequired: Boolean,
)
