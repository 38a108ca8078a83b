/*
 * Holds the sender's card and SEPA account lists, bound by JsonName.
 */
package payment.dto

import json.JsonName

data class SenderAccountsDto (
    @JsonName("cards")
    val cards: List<CardAccountDto>,
    @JsonName("sepa")
    val sepa: List<SepaAccountDto>
)
