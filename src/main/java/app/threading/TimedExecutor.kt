package app.threading

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs a blocking lookup on a worker thread and waits for it at most timeoutMs; a timeout or an
 * exception of the block comes back as a failed Result.
 */
object TimedExecutor {

    private const val DEFAULT_TIMEOUT_MS = 3000L

    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "TimedExecutor").apply { isDaemon = true }
    }

    fun <T> runWithTimeout(timeoutMs: Long = DEFAULT_TIMEOUT_MS, block: () -> T): Result<T> {
        val future = executor.submit(Callable { block() })
        return runCatching { future.get(timeoutMs, TimeUnit.MILLISECONDS) }
            .onFailure { future.cancel(true) }
    }
}
