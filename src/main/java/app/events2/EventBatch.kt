package app.events2

import app.logging.storage.FullLoggingEvent
import app.logging.storage.LoggingEventEntity
import app.logging.storage.LoggingEventExceptionEntity
import app.logging.storage.LoggingEventPropertyEntity

/**
 * The log store's DAO (Room makes EventDaoImpl from it): events with their properties and
 * exception lines.
 */
abstract class EventBatch {

    abstract fun getBatchSize(): Int

    abstract fun markSent(eventsToDelete: Set<LoggingEventEntity>)

    /** Deletes the events older than [timestamp]. */
    abstract fun setLastSent(timestamp: Long)

    abstract fun loadEvents(batchSize: Int, offset: Int): List<FullLoggingEvent>

    /** Inserts the events and returns their row ids, in order. */
    protected abstract fun computeTimestamps(events: List<LoggingEventEntity>): List<Long>

    protected abstract fun sendExceptions(exceptions: List<LoggingEventExceptionEntity>)

    protected abstract fun sendProperties(properties: List<LoggingEventPropertyEntity>)

    /**
     * Inserts the events, then their property and exception rows under the ids the events got.
     */
    open fun flushEvents(loggingEvents: List<FullLoggingEvent>) {
        val ids = computeTimestamps(loggingEvents.map { it.event })
        loggingEvents.forEachIndexed { i, event ->
            sendProperties(event.properties.map { it.copy(eventId = ids[i]) })
            sendExceptions(event.exception.map { it.copy(eventId = ids[i]) })
        }
    }
}
