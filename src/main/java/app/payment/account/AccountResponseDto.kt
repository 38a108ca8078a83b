/*
 * Account data from a response, where gamblingAmount may be absent.
 */
package app.payment.account

import json.JsonName

data class AccountResponseDto(
    @JsonName("amount") val amount: Float,
    @JsonName("currency") val currency: String,
    @JsonName("type") val type: AccountType,
    @JsonName("gamblingAmount") val gamblingAmount: Float?,
) {

    /**
     * Each JsonName value matches its constant name exactly.
     */
    enum class AccountType {
        @JsonName("WALLET")
        WALLET,

        @JsonName("CARD")
        CARD
    }
}
