package elmetia

import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException

/*
 * Report exception that wasn't delivered to the downstream.
 * It is passed to [RxJavaPlugins.onError]; if that throws, the thrown
 * exception is added as suppressed and the cause is handed to the
 * coroutine exception handling of [context].
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal fun reportUncaught(
    cause: Throwable,
    context: CoroutineContext
) {
    // CancellationException is not reported
    if (cause is CancellationException) return

    try {
        // If the Rx handler itself throws, the cause still reaches the coroutine handler, carrying
        // that failure as suppressed.
        RxJavaPlugins.onError(cause)
    } catch (e: Throwable) {
        cause.addSuppressed(e)
        handleCoroutineException(context, cause)
    }
}
