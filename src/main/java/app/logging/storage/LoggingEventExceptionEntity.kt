/*
 * One exception trace line of a stored event, keyed by event id and index.
 */
package app.logging.storage

data class LoggingEventExceptionEntity(
    val eventId: Long,

    val index: Int,

    val traceLine: String,

) {
}
