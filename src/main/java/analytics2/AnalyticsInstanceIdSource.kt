/*
 * Adapts the asynchronous Firebase Analytics app instance id task to an RxJava Single. Each
 * subscription starts one lookup and attaches a completion listener, and that listener settles the
 * emitter exactly once, through onSuccess.
 */
package analytics2

import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Single
import io.reactivex.SingleEmitter

class AnalyticsInstanceIdSource : InstanceIdSource {

    /**
     * Single.create defers the work until subscription, so every subscriber triggers its own
     * appInstanceId request.
     */
    override fun fetchInstanceId(firebaseAnalytics: FirebaseAnalytics): Single<String> = Single.create { emitter ->
        subscribeInstanceId(firebaseAnalytics, emitter)
    }

    private fun subscribeInstanceId(
        firebaseAnalytics: FirebaseAnalytics,
        emitter: SingleEmitter<String>
    ) {
        firebaseAnalytics.appInstanceId.addOnCompleteListener { task ->
            onInstanceIdComplete(emitter, task)
        }
    }

    // Emits an empty id when the task failed or returned no value
    private fun onInstanceIdComplete(emitter: SingleEmitter<String>, task: Task<*>) {
        val instanceId = when (task.isSuccessful) {
            // The result is read only after isSuccessful, because reading the result of a failed
            // Task throws instead of returning null.
            true -> task.result as String? ?: ""
            else -> ""
        }
        emitter.onSuccess(instanceId)
    }
}
