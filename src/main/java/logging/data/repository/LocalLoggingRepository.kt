/*
 * Wraps the blocking calls of an EventBatch DAO in RxJava Completable and Single sources to meet
 * the EventStore contract. Inserts flatten each LoggingEvent into one event row, one row per
 * property and one row per exception line numbered by position. Selects rebuild events by sorting
 * those lines by number and joining them. Each DAO call runs only when the returned source is
 * subscribed, on the subscriber's thread, and any throwable it raises is delivered as onError.
 */
package logging.data.repository

import app.events2.EventBatch
import app.logging.storage.FullLoggingEvent
import app.logging.storage.LoggingEventEntity
import app.logging.storage.LoggingEventExceptionEntity
import app.logging.storage.LoggingEventPropertyEntity
import app.logging6.LoggingEvent
import events.store.EventStore
import io.reactivex.Completable
import io.reactivex.Single

class LocalLoggingRepository(private val loggingDao: EventBatch) : EventStore {

    /**
     * Every operation follows this pattern: nothing runs until subscription, and a thrown
     * exception ends the stream through onError instead of escaping the caller.
     */
    override fun deleteUpTo(time: Long) = Completable.create { emitter ->
        try {
            loggingDao.deleteUpTo(time)
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    override fun countEvents(): Single<Int> = Single.create { emitter ->
        try {
            emitter.onSuccess(loggingDao.countEvents())
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    override fun insert(request: EventStore.InsertRequest) = Completable.create { emitter ->
        try {
            loggingDao.insertAll(request.events.toEntries())
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    /**
     * The events are deleted. Only the event columns are passed, without properties
     * or exception lines.
     */
    override fun delete(request: EventStore.DeleteRequest) = Completable.create { emitter ->
        try {
            loggingDao.deleteEvents(request.events.toEntities())
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    override fun select(request: EventStore.SelectRequest): Single<List<LoggingEvent>> = Single.create { emitter ->
        try {
            emitter.onSuccess(loggingDao.loadEvents(request.size, 0).toDomainLogs())
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    private fun List<FullLoggingEvent>.toDomainLogs() = map {
        // Exception rows are sorted by index so that the joined text and the root cause follow the
        // numbering assigned in toEntries, whatever order the DAO returns them in.
        val exceptionEntity = it.exception.sortedWith(KeyComparator())
        val event = it.event
        // If two property rows share a mappedKey, associateBy keeps the last one.
        LoggingEvent(
            eventId = event.eventId,
            timestamp = event.timestamp,
            formattedMessage = event.formattedMessage,
            loggerName = event.loggerName,
            levelString = event.levelString,
            threadName = event.threadName,
            properties = it.properties.associateBy(
                keySelector = { item -> item.mappedKey },
                valueTransform = { item -> item.mappedValue }),
            exception = exceptionEntity.formatString(),
            rootCauseClassName = exceptionEntity.rootCause()
        )
    }

    private fun List<LoggingEventExceptionEntity>.formatString() =
        if (this.isNotEmpty()) {
            // Puts a newline only between lines, so rows indexed 0 and 1 holding "Boom" and "at
            // a()" give "Boom\nat a()"; an empty list gives null.
            this.fold("") { acc, next -> "$acc${if (acc.isNotEmpty()) "\n" else ""}${next.traceLine}" }
        } else null

    private fun List<LoggingEventExceptionEntity>.rootCause() =
        if (this.isNotEmpty()) {
            // Returns the line with the lowest index, which is the first line of the stored trace
            // text.
            this.first().traceLine
        } else null

    private class KeyComparator : Comparator<LoggingEventExceptionEntity> {
        override fun compare(o1: LoggingEventExceptionEntity, o2: LoggingEventExceptionEntity) = compareValues(o1.index, o2.index)
    }

    /**
     * toSet drops rows that compare equal.
     */
    private fun Set<LoggingEvent>.toEntities() = map {
        LoggingEventEntity(it.eventId, it.timestamp, it.formattedMessage, it.loggerName, it.levelString, it.threadName)
    }.toSet()

    private fun List<LoggingEvent>.toEntries() = map {
        // lines() splits on \n, \r\n or \r, so a trace read back through formatString uses only
        // \n; a null exception yields no exception rows.
        FullLoggingEvent(LoggingEventEntity(it.eventId, it.timestamp, it.formattedMessage, it.loggerName, it.levelString, it.threadName),
                it.properties.map { entry -> LoggingEventPropertyEntity(it.eventId, entry.key, entry.value) },
                it.exception?.lines()?.mapIndexed { index, traceLine ->
                    LoggingEventExceptionEntity(it.eventId, index, traceLine)
                } ?: listOf())
    }

}
