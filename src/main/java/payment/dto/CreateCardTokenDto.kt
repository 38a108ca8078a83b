/*
 * Request body for creating a card token: an id, the holder's full name, card details as one
 * string and the owner kind.
 */
package payment.dto

import json.JsonName
import card.ExternalCardDto

data class CreateCardTokenDto(
    @JsonName("id") val id: String,
    @JsonName("fullName") val fullName: FullNameDto,
    @JsonName("cardDetails") val cardDetails: String,
    @JsonName("owner") val owner: ExternalCardDto.CardOwner,
)
