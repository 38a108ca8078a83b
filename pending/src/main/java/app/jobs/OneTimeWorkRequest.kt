/*
 * Builds single-run work requests: the nested builder checks its settings, then passes itself to
 * the request's constructor, which reads the id, work spec and tags from it.
 */
package app.jobs

import androidx.work.ListenableWorker

class OneTimeWorkRequest(builder: OneTimeBuilder) : WorkRequest(builder.id(), builder.workSpec(), builder.tags()) {

    class OneTimeBuilder(workerClass: Class<out ListenableWorker>) : WorkRequestBuilder<OneTimeBuilder, OneTimeWorkRequest>(workerClass) {
        override fun buildInternal(): OneTimeWorkRequest {
            // Backoff criteria combined with a device-idle constraint throws
            // IllegalArgumentException.
            if (isBackoffCriteriaSet() && workSpec().constraints.requiresDeviceIdle())
                throw IllegalArgumentException("Cannot set backoff criteria on an idle mode job")
            return OneTimeWorkRequest(this)
        }

        override fun self(): OneTimeBuilder {
            return this
        }
    }

    companion object {
        @JvmStatic
        fun create(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest {
            // Builds with every builder setting left as it was.
            return OneTimeBuilder(workerClass).build()
        }
    }
}
