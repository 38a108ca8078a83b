/*
 * Holds one SEPA account as read from JSON; middleName and bankId may be null, and owner is later
 * resolved by name into a PartyRole.
 */
package payment.dto

import json.JsonName

data class SepaAccountDto(
    @JsonName("id")
    val id: String,
    @JsonName("type")
    val type: String,
    @JsonName("number")
    val number: String,
    @JsonName("firstName")
    val firstName: String,
    @JsonName("lastName")
    val lastName: String,
    @JsonName("middleName")
    val middleName: String?,
    @JsonName("owner")
    val owner: String,
    @JsonName("bankId")
    val bankId: String?
)
