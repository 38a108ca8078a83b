package elmetia

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Performs the emission of elements from the original [Flow] on to the [Observable].
 *
 * [context] controls the context in which each subscription's coroutine is run. If [context] is not
 * specified, the [EmptyCoroutineContext] will be used.
 *
 */
fun <T : Any> Flow<T>.toObservable(
    context: CoroutineContext = EmptyCoroutineContext
): Observable<T> =
    Observable.create<T> { emitter ->
        launchCollection(context, this@toObservable, emitter)
    }

private fun <T : Any> launchCollection(
    context: CoroutineContext,
    flow: Flow<T>,
    emitter: ObservableEmitter<T>
) {
    // Each subscription launches its own job, so the flow is collected once per subscriber.
    val job =
        GlobalScope.launch(Dispatchers.Default + context, CoroutineStart.ATOMIC) {
            try {
                flow.collect { value -> emitter.onNext(value) }
                emitter.onComplete()
            } catch (e: Throwable) {
                when (e) {
                    is CancellationException ->
                        emitter.onComplete()
                    else -> {
                        // tryOnError returns false once downstream is disposed or terminated; the
                        // error is then reported, not dropped.
                        if (!emitter.tryOnError(e)) {
                            reportUncaught(
                                e,
                                coroutineContext
                            )
                        }
                    }
                }
            }
        }
    // Disposing the Observable cancels the collecting job.
    emitter.setCancellable(JobCancellable(job))
}
