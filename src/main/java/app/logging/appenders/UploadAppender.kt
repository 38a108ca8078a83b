/*
 * Logback appender that turns logging events into stored records and schedules a background upload
 * of them. append wraps each event with the masking patterns and pushes it into a relay. The
 * pipeline built in start converts events in parallel, counts them, and buffers them until
 * UploadTrigger fires, at 24 records or on flush. Each batch is inserted into the event store,
 * records older than maxHistory are deleted, and a unique WorkManager upload is enqueued. stop
 * runs one last cleanup and then disposes every subscription.
 */
package app.logging.appenders

import android.content.Context
import android.content.SharedPreferences

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.IThrowableProxy
import ch.qos.logback.classic.spi.ThrowableProxyUtil
import ch.qos.logback.core.UnsynchronizedAppenderBase
import ch.qos.logback.core.util.Duration

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.DirectExecutor
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.logging6.LoggingEvent

import com.zallavo.logging.work.UploadWorker

import events.store.EventStore

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

import com.jakewharton.rxrelay2.PublishRelay

import logging.LogFlushable
import logging.LoggingManager

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UploadAppender(
    maxHistory: String,
    dbMaskingPatterns: Set<LoggingManager.MaskingPattern>,
    appContext: Context,
    schedulerIo: Scheduler,
    schedulerComputation: Scheduler,
    sharedPreferences: SharedPreferences
) : UnsynchronizedAppenderBase<ILoggingEvent>(), LogFlushable {
    private companion object {
        /**
         * Worked example: with maxHistory parsed from "7 days", the cutoff is the current time
         * minus 604,800,000 ms.
         */
        private fun cutoffTime(appender: UploadAppender): Long =
            System.currentTimeMillis() - appender.maxHistory.milliseconds
        private fun deleteLogsBefore(appender: UploadAppender, cutoff: Long): Completable =
            appender.logStore.deleteUpTo(cutoff)
        /**
         * Blocks the calling thread until WorkManager's pruneWork operation has finished,
         * rethrowing its failure cause; start runs it on the IO scheduler.
         */
        private fun awaitWorkScheduling(appender: UploadAppender) {
            val workManager = WorkManager.getInstance(appender.appContextHolder)
            runBlocking {
                val future = workManager.pruneWork().result
                // A future that is already complete is read directly below; otherwise the
                // coroutine suspends until a listener on the completing thread resumes it.
                if (!future.isDone) {
                    suspendCancellableCoroutine { continuation ->
                        future.addListener({
                            try {
                                continuation.resume(future.get())
                            } catch (e: Throwable) {
                                // future.get wraps failures in ExecutionException, so the cause is
                                // unwrapped before it is passed on.
                                val cause = e.cause ?: e
                                // A cancelled future cancels the coroutine rather than failing it
                                // with an error.
                                if (e is CancellationException) {
                                    continuation.cancel(cause)

                                } else {
                                    continuation.resumeWithException(cause)
                                }
                            }
                        }, DirectExecutor.INSTANCE)

                        // Cancelling the coroutine cancels the pending operation without
                        // interrupting it.
                        continuation.invokeOnCancellation {
                            future.cancel(false)
                        }
                    }
                } else {
                    try {
                        future.get()
                    } catch (e: ExecutionException) {
                        throw e.cause ?: e
                    }
                }
            }
        }
        /**
         * Any exception while building the record yields an empty Flowable, so the event is
         * dropped and the parallel stream does not terminate.
         */
        private fun toFlowable(appender: UploadAppender, event: MaskingLoggingEvent): Flowable<LoggingEvent> =
            try {
                val contextMap = event.loggerContextVO?.propertyMap.orEmpty()
                var mdcMap: Map<String, String?> = event.mdcPropertyMap.orEmpty()
                val throwable = event.throwableProxy
                val visitorId = appender.prefs.getString("shared_pref_visitor_id", "")
                // The stored visitor id is used only when the event's MDC lacks a visitor_id or
                // has a blank one.
                if (mdcMap["visitor_id"].isNullOrBlank()) {
                    mdcMap = mdcMap + mapOf("visitor_id" to visitorId)
                }
                Flowable.just(appender.buildRecord(event, contextMap, mdcMap, throwable))
            } catch (e: Throwable) {
                Flowable.empty()
            }
        /**
         * Every converted record adds one toward the 24-record threshold of UploadTrigger.
         */
        private fun countRecord(appender: UploadAppender, record: LoggingEvent) = appender.uploadTrigger.addPendingSize(1)
        private fun scheduleRetryUpload(appender: UploadAppender) = appender.enqueueUpload()
        private fun clearDisposables(appender: UploadAppender) = appender.disposables.clear()
    }
    private lateinit var logStore: EventStore
    private val maskingPatternsHolder = dbMaskingPatterns
    private val appContextHolder = appContext
    private val ioScheduler = schedulerIo
    private val computeScheduler = schedulerComputation
    private val prefs = sharedPreferences
    private val disposables = CompositeDisposable()
    private val maxHistory = Duration.valueOf(maxHistory)
    /**
     * The builder is kept and build() is called on each enqueue, giving a fresh request with
     * linear backoff from 10 s that needs a network connection and enough free storage.
     */
    private val uploadRequest =
        OneTimeWorkRequest.Builder(UploadWorker::class.java)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000L, TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresStorageNotLow(true)
                    .build()
            )
            .addTag("upload_logs")
    private val uploadTrigger = UploadTrigger()
    private val eventRelay = PublishRelay.create<MaskingLoggingEvent>()

    /**
     * Counts records not yet flushed and emits a buffer boundary. Synchronized so that parallel
     * rails cannot lose increments and onNext calls on the emitter never overlap. Example: 23
     * pending plus 1 reaches 24, so the count resets to 0 and one boundary is emitted.
     */
    class UploadTrigger {
        // Bound from Flowable.create when the buffer subscribes to its boundary source in start.
        lateinit var emitter: FlowableEmitter<Unit>
        @Volatile
        private var pendingSize = 0L
        fun bindEmitter(emitter: FlowableEmitter<Unit>) {
            this.emitter = emitter
        }
        fun flush() {
            synchronized(this) {
                pendingSize = 0L
                emitter.onNext(Unit)
            }
        }
        fun addPendingSize(batchSize: Long) {
            synchronized(this) {
                pendingSize += batchSize
                if (pendingSize >= 24L) {
                    pendingSize = 0L
                    emitter.onNext(Unit)
                }
            }
        }
    }

    private fun scheduleCleanup() {
        disposables += logStore.deleteUpTo(System.currentTimeMillis() - maxHistory.milliseconds)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .subscribe()
    }
    private fun enqueueUpload() = enqueueUploadWork(WorkManager.getInstance(appContextHolder))
    /**
     * REPLACE means that enqueuing while an earlier upload is still pending replaces it, so at
     * most one upload_logs work is queued.
     */
    private fun enqueueUploadWork(workManager: WorkManager) =
        workManager.enqueueUniqueWork("upload_logs", ExistingWorkPolicy.REPLACE, uploadRequest.build())
    private fun buildRecord(
        event: MaskingLoggingEvent,
        context: Map<String, String>,
        mdc: Map<String, String?>,
        throwable: IThrowableProxy?
    ): LoggingEvent {
        // MDC entries override context properties with the same key, because the right side of the
        // map plus wins. MDC entries with null values are dropped.
        return LoggingEvent(
            eventId = 0,
            timestamp = event.timeStamp,
            formattedMessage = event.formattedMessage,
            loggerName = event.loggerName ?: "",
            levelString = event.level?.levelStr ?: "DEBUG",
            threadName = event.threadName ?: "",
            properties = context + mdc.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
            exception = throwable?.let {
                // For each throwable in the cause chain, this writes its first line, then only the
                // frames it does not share with the enclosing trace. Example: 10 frames with 7
                // common prints 3 frames and then "... 7 common frames omitted".
                buildString {
                    var current: IThrowableProxy? = it
                    while (current != null) {
                        ThrowableProxyUtil.subjoinFirstLine(this, current)
                        append('\n')
                        val commonFrames = current.commonFrames
                        val callerStack = current.stackTraceElementProxyArray
                        val stackSize = callerStack.size - commonFrames
                        for (i in 0 until stackSize) {
                            append('\t').run {
                                ThrowableProxyUtil.subjoinSTEP(this, callerStack[i])
                                append('\n')
                            }
                        }
                        if (commonFrames > 0) {
                            append('\t').append("... ").append(commonFrames).append(" common frames omitted").append('\n')
                        }
                        current = current.cause
                    }
                }
            }
        )
    }

    /**
     * An empty batch, as produced by a flush with nothing pending, skips the insert but still runs
     * the cleanup and enqueues an upload.
     */
    private fun uploadBatch(source: List<LoggingEvent>): Completable {
        return if (source.isNotEmpty()) {
            logStore.insert(EventStore.InsertRequest(source))
        } else {
            Completable.complete()
        }
            // clean logs db
            .andThen(
                Single.fromCallable { cutoffTime(appender = this@UploadAppender) }
                    .flatMapCompletable { deleteLogsBefore(appender = this, it) }
            )
            .doOnComplete { scheduleRetryUpload(appender = this) }
    }

    /**
     * Resets the pending count and forces the buffer to emit whatever it has accumulated.
     */
    override fun flush() =
        uploadTrigger.flush()

    override fun start() {
        super.start()
        // logStore must be assigned before scheduleCleanup and the pipeline, because both use it.
        logStore = LoggingManager.getDbStore()
        scheduleCleanup()
        disposables += Completable.fromAction { awaitWorkScheduling(appender = this) }
            .subscribeOn(ioScheduler)
            .subscribe()
        // Events are converted on parallel computation rails, so batch order can differ from
        // logging order. Each batch's errors are swallowed by onErrorComplete, so one failed
        // insert does not end the subscription.
        disposables += eventRelay.toFlowable(BackpressureStrategy.BUFFER)
            .parallel()
            .runOn(computeScheduler)
            // round robin
            .flatMap { toFlowable(appender = this, it) }
            .doOnNext { countRecord(appender = this, record = it) }
            .sequential()
            // accumulate logs until upload is fired
            .buffer(
                // will auto trigger upload when log batch size is retained
                Flowable
                    .create<Unit>(
                        { uploadTrigger.bindEmitter(it) },
                        BackpressureStrategy.BUFFER
                    )
            )
            .subscribeOn(ioScheduler)
            .flatMapCompletable { uploadBatch(it).onErrorComplete() }
            .subscribe()
    }

    override fun stop() {
        // The subscriptions, this one included, are cleared only after the final deletion
        // completes.
        disposables += logStore.deleteUpTo(System.currentTimeMillis() - maxHistory.milliseconds)
            .subscribeOn(ioScheduler)
            .doOnComplete { clearDisposables(appender = this) }
            .subscribe()
        super.stop()
    }

    override fun append(eventObject: ILoggingEvent?) {
        // Events that arrive while the appender is not started are ignored.
        if (!isStarted) return
        eventObject?.let { eventRelay.accept(MaskingLoggingEvent(it, maskingPatterns = maskingPatternsHolder)) }
    }
}
