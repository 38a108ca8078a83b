package registration

import json.JsonName

/**
 * Serialized as a JSON object with the single field "token".
 */
internal data class RegisterTokenDto(
    @JsonName("token") val token: String
)
