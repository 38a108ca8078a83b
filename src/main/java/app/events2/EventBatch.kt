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

    abstract fun countEvents(): Int

    abstract fun deleteEvents(eventsToDelete: Set<LoggingEventEntity>)

    /** Deletes the events up to and including [timestamp]. */
    abstract fun deleteUpTo(timestamp: Long)

    abstract fun loadEvents(batchSize: Int, offset: Int): List<FullLoggingEvent>

    /** Inserts the events and returns their row ids, in order. */
    protected abstract fun insertEvents(events: List<LoggingEventEntity>): List<Long>

    protected abstract fun insertExceptions(exceptions: List<LoggingEventExceptionEntity>)

    protected abstract fun insertProperties(properties: List<LoggingEventPropertyEntity>)

    /**
     * Inserts the events, then their property and exception rows under the ids the events got.
     */
    open fun insertAll(loggingEvents: List<FullLoggingEvent>) {
        val ids = insertEvents(loggingEvents.map { it.event })
        loggingEvents.forEachIndexed { i, event ->
            insertProperties(event.properties.map { it.copy(eventId = ids[i]) })
            insertExceptions(event.exception.map { it.copy(eventId = ids[i]) })
        }
    }
}
