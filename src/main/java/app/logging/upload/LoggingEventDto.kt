/*
 * Holds one log event as a flat record whose JsonName keys match the property names.
 */
package app.logging.upload

import json.JsonName

/**
 * Thread name, exception and root cause class may be null; properties must be a map, even if
 * empty.
 */
data class LoggingEventDto(
    @field:JsonName("eventId") val eventId: Long,
    @field:JsonName("timestamp") val timestamp: Long,
    @field:JsonName("formattedMessage") val formattedMessage: String,
    @field:JsonName("loggerName") val loggerName: String,
    @field:JsonName("levelString") val levelString: String,
    @field:JsonName("threadName") val threadName: String?,
    @field:JsonName("properties") val properties: Map<String, String>,
    @field:JsonName("exception") val exception: String?,
    @field:JsonName("rootCauseClassName") val rootCauseClassName: String?
)
