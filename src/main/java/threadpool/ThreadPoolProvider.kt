package threadpool

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The shared worker pool that timed lookups (app.threading.runWithTimeout) run on: a cached pool of
 * daemon threads, so a lookup that never returns doesn't keep the process alive.
 */
object ThreadPoolProvider {

    private val executor: ExecutorService by lazy {
        Executors.newCachedThreadPool { runnable -> Thread(runnable).apply { isDaemon = true } }
    }

    fun executor(): ExecutorService = executor
}
