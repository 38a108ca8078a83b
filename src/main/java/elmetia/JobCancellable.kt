/*
 * Bridges RxJava cancellation to coroutines: cancel() cancels the wrapped Job.
 */
package elmetia

import io.reactivex.functions.Cancellable
import kotlinx.coroutines.Job

internal class JobCancellable(private val job: Job) : Cancellable {
    override fun cancel() {
        job.cancel()
    }
}
