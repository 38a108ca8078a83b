/*
 * Holds an account's id, number, type, holder name and owning side plus a nullable bankId; all
 * properties are var and can be reassigned.
 */
package app.openbanking.dto

import json.JsonName
import payment.dto.FullNameDto

data class TokenIbanDto(
    @JsonName("id")
    var id: String,
    @JsonName("number")
    var number: String,
    @JsonName("type")
    var type: String,
    @JsonName("fullName")
    var fullName: FullNameDto,
    @JsonName("owner")
    var owner: Owner,
    @JsonName("bankId")
    var bankId: String?,
) {
    enum class Owner {
        @JsonName("SENDER") SENDER,
        @JsonName("RECIPIENT") RECIPIENT
    }
}
