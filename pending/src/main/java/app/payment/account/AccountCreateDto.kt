package app.payment.account

import app.json.JsonName

/**
 * Request body that carries only the currency, under the "currency" key.
 */
data class AccountCreateDto(
    @JsonName("currency") val currency: String
)
