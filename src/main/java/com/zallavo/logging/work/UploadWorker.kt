/*
 * Background job that uploads stored log events in batches and deletes each batch once it is sent.
 * doWork holds a process-wide lock and returns retry() until at least 128 events are stored. It
 * then runs up to three rounds of select, upload and delete, with each batch sized by
 * calculateBatchSize. A TooLargeException halves the batch and resends it; any other error or
 * exception ends the run with retry().
 */
package com.zallavo.logging.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zallavo.logging.data.repository.TooLargeException
import events.store.EventStore
import events.store.EventUploader
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class UploadWorker : Worker {

    companion object {
        /**
         * Held in the companion, so one lock is shared by every UploadWorker in the process and
         * runs never overlap.
         */
        private val lock = ReentrantLock()

        private const val BATCH_UPLOAD_LIMIT = 128
        /**
         * A Float, so eventsCount / CHUNK_SIZE divides in floating point before toInt truncates
         * it.
         */
        private const val CHUNK_SIZE = 128f
        private const val LIMIT_CHUNKS = 3
        private const val MIN_CHUNKS = 1
        /**
         * 128 * 3 = 384 events, the largest batch calculateBatchSize returns.
         */
        private const val MAX_EVENTS = BATCH_UPLOAD_LIMIT * LIMIT_CHUNKS
    }

    private val loggingRepository: EventStore

    private val uploadRepository: EventUploader

    constructor(
        appContext: Context,
        workerParams: WorkerParameters,
        loggingRepository: EventStore,
        uploadRepository: EventUploader,
    ) : super(appContext, workerParams) {
        this.loggingRepository = loggingRepository
        this.uploadRepository = uploadRepository
    }

    /**
     * Rounds the count down to whole 128-event chunks, at least one and at most three: 50 gives 0
     * chunks, raised to 1, so 128; 300 gives 2, so 256; 1000 gives 7, capped to 384.
     */
    private fun calculateBatchSize(eventsCount: Int): Int {
        val chunks = (eventsCount / CHUNK_SIZE).toInt()
            .takeIf { it > 0 } ?: MIN_CHUNKS

        return if (chunks > LIMIT_CHUNKS) MAX_EVENTS else chunks * BATCH_UPLOAD_LIMIT
    }

    /**
     * Success callback for the upload; it does nothing, and deletion happens in the loop after
     * uploadBatches returns.
     */
    private fun onUploadComplete() {}

    override fun doWork(): ListenableWorker.Result {
        if (isStopped()) return ListenableWorker.Result.failure()
        runCatching {
            // Returns inside withLock and runCatching leave doWork directly, and withLock still
            // releases the lock on the way out.
            lock.withLock {
                val storedEventsCount = loggingRepository.countEvents().blockingGet()

                // With less than one full batch stored, nothing is sent and the job asks to run
                // again, or fails if already stopped.
                if (storedEventsCount < BATCH_UPLOAD_LIMIT) {
                    return if (isStopped())
                        ListenableWorker.Result.failure()
                    else
                        ListenableWorker.Result.retry()
                }
                var currentBatchSize = calculateBatchSize(storedEventsCount)
                var requestLogEvents =
                    loggingRepository.select(EventStore.SelectRequest(currentBatchSize)).blockingGet()

                if (isStopped()) return ListenableWorker.Result.failure()

                // A batch rejected as too large is replaced by one half its size and sent again;
                // the events deleted afterwards are those of the last batch sent.
                var uploadError: Throwable? = null
                // Declared locally so it can recurse, sharing requestLogEvents and uploadError
                // with the loop below.
                fun uploadBatches() {
                    uploadRepository.upload(EventUploader.UploadRequest(requestLogEvents))
                        .subscribe(
                            this::onUploadComplete,
                        ) { error ->
                            when (error) {
                                is TooLargeException -> {
                                    // A rejected batch of 256 gives 128, and one of 1 gives 0; the
                                    // smaller batch is selected afresh from the store.
                                    val halfOfBatch = (requestLogEvents.size * 0.5).toInt()
                                    requestLogEvents =
                                        loggingRepository.select(EventStore.SelectRequest(halfOfBatch)).blockingGet()
                                    // An empty batch ends the halving with an
                                    // IllegalStateException, which the loop rethrows and onFailure
                                    // turns into retry().
                                    if (requestLogEvents.isEmpty()) uploadError = IllegalStateException()
                                    else uploadBatches()
                                }
                                else -> {
                                    // Any other error is kept and rethrown by the loop, which ends
                                    // the run in retry().
                                    uploadError = error
                                }
                            }
                        }
                }

                // Counts upload rounds, capped at LIMIT_CHUNKS, so one run gets at most three
                // batches accepted.
                var rounds = 0
                do {
                    rounds++
                    uploadBatches()
                    // Reads whatever the subscribe callbacks set before uploadBatches returned; a
                    // stored error skips the delete below.
                    uploadError?.let { throw it }
                    // Only the batch sent last is deleted, and events stay stored if any earlier
                    // step threw.
                    loggingRepository.delete(EventStore.DeleteRequest(requestLogEvents.toSet())).blockingAwait()
                    // The recount after the delete sizes the next batch; if fewer than 128 remain,
                    // the smaller select ends the loop.
                    currentBatchSize = calculateBatchSize(loggingRepository.countEvents().blockingGet())
                    requestLogEvents =
                        loggingRepository.select(EventStore.SelectRequest(currentBatchSize)).blockingGet()
                } while (requestLogEvents.size >= BATCH_UPLOAD_LIMIT && rounds < LIMIT_CHUNKS)

                // A full batch still waiting after three rounds ends the run with retry().
                if (rounds >= LIMIT_CHUNKS && requestLogEvents.size >= BATCH_UPLOAD_LIMIT) return ListenableWorker.Result.retry()
            }
        }.onFailure { return ListenableWorker.Result.retry() }
        // Reached when the loop stops on a batch under 128 events, which are left for a later run.
        return ListenableWorker.Result.success()
    }

}
