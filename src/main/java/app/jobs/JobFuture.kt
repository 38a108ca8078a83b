/*
 * Links a coroutine Job to a ListenableFuture: callers complete the future through setResult, and
 * the Job's end passes cancellation or failure into it.
 */
package app.jobs

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class JobFuture<R>(
        private val job: Job,
        private val underlying: SettableFuture<R> = SettableFuture.create<R>()
) : ListenableFuture<R> by underlying {

    init {
        job.invokeOnCompletion { ex ->
            when (ex) {
                // A normal finish expects setResult to have run first; otherwise require throws
                // IllegalArgumentException.
                null -> require(underlying.isDone)
                is CancellationException -> underlying.cancel(true)
                else -> underlying.setException(ex.cause ?: ex)
            }
        }
    }

    fun setResult(result: R) {
        underlying.set(result)
    }
}
