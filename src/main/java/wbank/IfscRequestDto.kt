package wbank

import json.JsonName

/** The IFSC to look up. */
data class IfscRequestDto(
    @JsonName("ifsc") val ifsc: String,
)
