/*
 * Response body holding a single public key string under the publicKey JSON key.
 */
package payment.dto

import json.JsonName

data class KeyResponseDto(
    @JsonName("publicKey") var publicKey: String
)
