package app.threading

import com.fingerprintjs.android.fingerprint.tools.threading.safe.ExecutionTimeoutException
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import threadpool.ThreadPoolProvider

/**
 * Runs a block with the given timeout in a background thread.
 *
 * WARNING: This function blocks the caller!
 *
 * @param timeoutMillis block execution timeout in milliseconds.
 *
 * @return the block's result, or a failure with [ExecutionTimeoutException] if the computation does not complete
 * within the specified timeout.
 */
fun <T> runWithTimeout(
    timeoutMillis: Long = 1000L,
    block: () -> T,
): Result<T> {
    val threadAccessor = AtomicReference<Thread>(null)
    // A nested call from inside a timed block is reported but still runs, while the outer task
    // blocks a pool thread waiting on it.
    if (ThreadGuard.isInside()) {
        ThreadGuard.reportViolation()
    }

    // A submission error, such as a rejected task, is returned as a failure instead of thrown.
    val future = runCatching {
        ThreadPoolProvider.executor().submit(Callable {
            return@Callable runAndTrackThread(threadAccessor, block)
        })
    }.getOrElse { return Result.failure(it) }

    return runCatching {
        future.get(timeoutMillis, TimeUnit.MILLISECONDS)
    }.recoverCatching { e ->
        if (e !is TimeoutException) {
            throw e
        }
        // The worker may not have started yet, so the trace can be null.
        val trace = threadAccessor.get()?.stackTrace?.toList()
        throw ExecutionTimeoutException(e, trace)
    }.onFailure {
        // Interrupts the worker on any failure, including timeout; an error from cancel is
        // swallowed so the original failure is returned.
        runCatching { future.cancel(true) }
    }
}

private fun <T> runAndTrackThread(threadAccessor: AtomicReference<Thread>, block: () -> T): T {
    ThreadGuard.enter()
    threadAccessor.set(Thread.currentThread())
    return try {
        block()
    } finally {
        // Cleared in finally so the flag is removed even when the block throws.
        ThreadGuard.exit()
    }
}
