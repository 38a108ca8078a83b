/*
 * Declares an asynchronous store of LoggingEvent records. Writes and deletions complete through a
 * Completable, while selections and counts come back through a Single.
 */
package events.store

import app.logging6.LoggingEvent
import io.reactivex.Completable
import io.reactivex.Single

interface EventStore {
    fun insert(request: InsertRequest): Completable
    fun delete(request: DeleteRequest): Completable
    fun select(request: SelectRequest): Single<List<LoggingEvent>>
    fun countEvents(): Single<Int>
    /**
     * Deletion here is bounded by a Long time value, not by a set of events.
     */
    fun deleteUpTo(time: Long): Completable

    data class InsertRequest(val events: List<LoggingEvent>)
    data class SelectRequest(val size: Int)
    data class DeleteRequest(val events: Set<LoggingEvent>)
}
