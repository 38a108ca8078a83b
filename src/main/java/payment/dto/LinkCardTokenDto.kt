/*
 * Request body pairing a token with an id and full name; cvv may be null.
 */
package payment.dto

import json.JsonName

data class LinkCardTokenDto(
    @JsonName("id") val id: String,
    @JsonName("fullName") val fullName: FullNameDto,
    @JsonName("token") val token: String,
    @JsonName("cvv") val cvv: String?
)
