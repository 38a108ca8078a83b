/*
 * Uploads a batch of LoggingEvent records asynchronously, reporting completion through a
 * Completable.
 */
package events.store

import app.logging6.LoggingEvent
import io.reactivex.Completable

interface EventUploader {
    fun upload(request: UploadRequest): Completable

    data class UploadRequest(val events: List<LoggingEvent>)
}
