package notes

import json.JsonName

/** A text note to attach to an operation. */
data class OperationTextRequest(
    @JsonName("text") val text: String,
    @JsonName("operationId") val operationId: String,
)
