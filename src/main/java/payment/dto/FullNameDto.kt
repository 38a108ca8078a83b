/*
 * Name parts, all nullable; middleName defaults to null when not passed.
 */
package payment.dto

import json.JsonName

data class FullNameDto(
    @JsonName("firstName") val firstName: String?,
    @JsonName("lastName") val lastName: String?,
    @JsonName("middleName") val middleName: String? = null,
)
