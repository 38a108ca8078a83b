package app.payments.data

import al.c_2

/**
 * Only sessionId and deviceId are required; the campaign fields may be null.
 */
internal data class AttributionDto(
    @c_2("sessionId")
    val sessionId: Long,
    @c_2("deviceId")
    val deviceId: String,
    @c_2("campaign")
    val campaign: String?,
    @c_2("source")
    val source: String?,
    @c_2("medium")
    val medium: String?,
    @c_2("content")
    val content: String?,
)
