/*
 * Request body carrying only the currency for a new account.
 */
package app.payment.account

import json.JsonName

data class AccountCreateDto(
    @JsonName("currency") val currency: String
)
