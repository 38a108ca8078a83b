/*
 * Core fields of one stored log event, where the thread name may be null.
 */
package app.logging.storage

data class LoggingEventEntity(
    val eventId: Long,

    val timestamp: Long,

    val formattedMessage: String,

    val loggerName: String,

    val levelString: String,

    val threadName: String?,

    )
