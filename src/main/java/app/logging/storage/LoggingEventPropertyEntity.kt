/*
 * One key-value property of a stored log event, linked by event id.
 */
package app.logging.storage

data class LoggingEventPropertyEntity(
    val eventId: Long,

    val mappedKey: String,

    val mappedValue: String,
) {
}
