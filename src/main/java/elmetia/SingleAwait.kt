package elmetia

import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

// Returns the result of awaiting the given [Single] publisher. This suspend function is
// cancellable and will call [Disposable.dispose] on the corresponding
// [Disposable] when it is cancelled.
//
// @return Returns the generic type from the Single
suspend fun <T> SingleSource<T>.awaitSingle(): T =
    suspendCancellableCoroutine { cont ->
        subscribe(
            object : SingleObserver<T> {
                override fun onError(error: Throwable) {
                    // Resuming with the error rethrows it where awaitSingle was called.
                    cont.resumeWithException(error)
                }

                override fun onSuccess(t: T & Any) {
                    cont.resume(t)
                }

                // Disposing on cancellation means a cancelled await also stops the upstream
                // Single, so it does not keep running.
                override fun onSubscribe(d: Disposable) {
                    cont.disposeOnCancellation(d)
                }
            }
        )
    }

// Disposes [d] when this continuation is cancelled.
fun CancellableContinuation<*>.disposeOnCancellation(d: Disposable) =
    invokeOnCancellation {
        disposeSubscription(d, it)
    }

/**
 * The cancellation cause is ignored, so every cause disposes the same way.
 */
private fun disposeSubscription(disposable: Disposable, e: Throwable?) = disposable.dispose()
