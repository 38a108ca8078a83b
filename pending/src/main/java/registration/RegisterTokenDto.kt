package registration

import serialization.JsonName

/**
 * Serialized as a JSON object with the single field "token".
 */
internal data class RegisterTokenDto(
    @JsonName("token") val token: String
)
