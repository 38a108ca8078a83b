/*
 * Code and message pair, both private, with no accessors here.
 */
package card

import json.JsonName

data class CardVerificationStatusDto(
    @JsonName("code") private var code: String,
    @JsonName("message") private var message: String,
)
