package wallet.dto

import al.c_2

data class CheckPhoneResponseDto(
    @c_2("walletIdHash")
    private val walletIdHash: String,
    @c_2("role")
    private val role: RegistrationState?,
    @c_2("maskedUserName")
    private val maskedUserName: String?,
    @c_2("customerType")
    val customerType: CustomerType
) {

    /**
     * Role may be null. These values match AccountStatus except DELETED, which has no entry here.
     */
    enum class RegistrationState {
        @c_2("NOT_REGISTERED")
        NOT_REGISTERED,

        @c_2("REGISTERED")
        REGISTERED,

        @c_2("REGISTERED_AND_IDENTIFIED")
        REGISTERED_AND_IDENTIFIED,

        @c_2("CLOSED")
        CLOSED
    }

    enum class CustomerType {
        @c_2("WALLET")
        WALLET,

        @c_2("TRANSFER")
        TRANSFER
    }
}
