/*
 * Groups one stored log event with its property rows and exception rows.
 */
package app.logging.storage

data class FullLoggingEvent(
    val event: LoggingEventEntity,
    val properties: List<LoggingEventPropertyEntity>,
    val exception: List<LoggingEventExceptionEntity>,

    ) {
}
