/*
 * Request body whose single field is productHashId.
 */
package card

import json.JsonName

data class CreateCardRequestDto(
    @JsonName("productHashId") private val productHashId: String,
)
