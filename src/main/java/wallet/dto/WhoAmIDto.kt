package wallet.dto

import com.google.gson.annotations.SerializedName

/** The signed-in wallet as the backend describes it: ids, contacts, statuses and flags. */
data class WhoAmIDto(
    @SerializedName("walletIdHash") val walletIdHash: String,
    @SerializedName("id") val id: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("email") val email: String?,
    @SerializedName("owner") val owner: String,
    @SerializedName("accountStatus") val accountStatus: String,
    @SerializedName("isEmailValidated") val isEmailValidated: Boolean,
    @SerializedName("identificationStatus") val identificationStatus: String,
    @SerializedName("permissions") val permissions: List<String>?,
    @SerializedName("restrictions") val restrictions: List<String>?,
)
