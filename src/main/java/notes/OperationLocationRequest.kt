package notes

import app.dto.LatLonDto
import json.JsonName

/** A location note to attach to an operation. */
data class OperationLocationRequest(
    @JsonName("location") val location: LatLonDto,
    @JsonName("operationId") val operationId: String,
)
