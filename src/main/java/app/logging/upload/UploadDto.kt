package app.logging.upload

import json.JsonName

/**
 * Batch of events sent together, sharing one set of source and application fields.
 */
internal data class UploadDto(
    @field:JsonName("events") val events: List<LoggingEventDto>,
    @field:JsonName("source") val source: String,
    @field:JsonName("application") val application: String,
    @field:JsonName("applicationVersion") val applicationVersion: String,
    @field:JsonName("env") val env: String,
    @field:JsonName("facility") val facility: String
)
