/*
 * Bridges a coroutine Deferred to a Guava ListenableFuture by settling the future from the
 * Deferred's completion callback.
 */
package app.coroutines.guava

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        invokeOnCompletion { throwable ->
            when (throwable) {
                // A null throwable means normal completion, so getCompleted returns the result;
                // cancellation gives a cancelled future and any other failure an exceptional one.
                null -> completer.set(getCompleted())
                is CancellationException -> completer.setCancelled()
                else -> completer.setException(throwable)
            }
        }
        // Returned as the adapter's debug label.
        tag
    }
