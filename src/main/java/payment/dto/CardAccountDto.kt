/*
 * Holds one card account as read from JSON, each property bound to its key by JsonName;
 * toExternalCardAccount turns it into an ExternalCard.
 */
package payment.dto

import json.JsonName

/**
 * Every property is a var; the three name parts, expirationDate and country may be null.
 */
data class CardAccountDto(
    @JsonName("id") var id: String,
    @JsonName("pan") var pan: String,
    @JsonName("cardHolder") var cardHolder: String,
    @JsonName("firstName") var firstName: String?,
    @JsonName("lastName") var lastName: String?,
    @JsonName("middleName") var middleName: String?,
    @JsonName("paymentSystem") var paymentSystem: String,
    @JsonName("status") var status: String,
    @JsonName("owner") var owner: String,
    @JsonName("expirationDate") var expirationDate: ExpirationDateDto?,
    @JsonName("country") var country: Int?
)
