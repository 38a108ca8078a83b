/*
 * Gson response to a phone check; only customerType is public, while the hash, role and masked
 * name stay private.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName

data class CheckPhoneResponseDto(
    @SerializedName("walletIdHash")
    private val walletIdHash: String,
    @SerializedName("role")
    private val role: RegistrationState?,
    @SerializedName("maskedUserName")
    private val maskedUserName: String?,
    @SerializedName("customerType")
    val customerType: CustomerType
) {

    /**
     * Role values for this response only; unlike AccountStatus it has no DELETED, and role may be
     * null.
     */
    enum class RegistrationState {
        @SerializedName("NOT_REGISTERED")
        NOT_REGISTERED,

        @SerializedName("REGISTERED")
        REGISTERED,

        @SerializedName("REGISTERED_AND_IDENTIFIED")
        REGISTERED_AND_IDENTIFIED,

        @SerializedName("CLOSED")
        CLOSED
    }

    enum class CustomerType {
        @SerializedName("WALLET")
        WALLET,

        @SerializedName("TRANSFER")
        TRANSFER
    }
}
