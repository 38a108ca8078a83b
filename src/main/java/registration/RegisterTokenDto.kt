/*
 * Holds one token string, mapped to the JSON field "token".
 */
package registration

import json.JsonName

data class RegisterTokenDto(
    @JsonName("token") val token: String
)
