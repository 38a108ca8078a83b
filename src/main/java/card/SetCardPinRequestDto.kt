package card

import json.JsonName

/**
 * Body of the card PIN change request.
 */
data class SetCardPinRequestDto(
    @JsonName("pin") val pin: String
)
