/*
 * Same fields as CreateCardTokenDto except that it carries no id.
 */
package payment.dto

import json.JsonName
import card.ExternalCardDto

data class CreateReferralCardTokenDto(
    @JsonName("fullName") val fullName: FullNameDto,
    @JsonName("cardDetails") val cardDetails: String,
    @JsonName("owner") val owner: ExternalCardDto.CardOwner,
)
