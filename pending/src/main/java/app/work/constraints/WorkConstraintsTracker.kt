/*
 * Collects a spec's constraint states on the given dispatcher and forwards each distinct state to
 * the callback. The returned Job is the coroutine's parent, so cancelling it stops tracking.
 */
package app.work.constraints

import androidx.work.Logger
import app.work.spec.CountryCode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

fun trackConstraints(
    controllerGroup: ConstraintControllerGroup,
    spec: CountryCode,
    dispatcher: CoroutineDispatcher,
    callback: ConstraintsCallback
): Job {
    val job = Job()
    CoroutineScope(dispatcher + job).launch {
        controllerGroup.constraintsFlow(spec).collect {
            callback.onConstraintChanged(spec, it)
        }
    }
    return job
}
