/*
 * Lets a coroutine suspend on a Play services Task: a finished task is answered at once, otherwise
 * a completion listener resumes the coroutine with the result, the exception, or a cancellation.
 */
package task

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener

/**
 * Passes no token source, so cancelling the caller does not cancel the task.
 */
suspend fun <T : Any?> Task<T>.await(): T {
    return awaitInternal(null)
}

private suspend fun <T : Any?> Task<T>.awaitInternal(cancellationTokenSource: CancellationTokenSource?): T {
    // fast path
    if (isComplete) {
        val e = exception
        return if (e == null) {
            // An exception wins over cancellation; only an exception-free task is checked for
            // cancellation before its result is read.
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, object : OnCompleteListener<T> {
            override fun onComplete(task: Task<T>) {
                val e = task.exception

                if (e == null) {
                    if (task.isCanceled) {
                        cont.cancel()
                    } else {
                        cont.resumeWith(Result.success(task.result))
                    }
                } else {
                    cont.resumeWithException(e)
                }
            }
        })

        if (cancellationTokenSource != null) {
            cont.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }
}
