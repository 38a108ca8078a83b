package app.jobs

import androidx.work.ListenableWorker
import java.util.concurrent.TimeUnit

class PeriodicWorkRequest(builder: PeriodicBuilder) :
        WorkRequest(builder.id(), builder.workSpec(), builder.tags()) {
    class PeriodicBuilder : WorkRequestBuilder<PeriodicBuilder, PeriodicWorkRequest> {
        /**
         * Creates a builder for a [WorkRequest] that should be run
         * repeatedly.
         *
         * @param workerClass            The [ListenableWorker] class
         * to run
         * @param repeatInterval         The repeat interval for the
         * [WorkRequest]
         * @param repeatIntervalTimeUnit The [TimeUnit] for the
         * repeat interval
         * @param flexInterval           The flex interval for the
         * [WorkRequest]
         * @param flexIntervalTimeUnit   The [TimeUnit] for the flex
         * interval
         */
        constructor(
                workerClass: Class<out ListenableWorker>,
                repeatInterval: Long,
                repeatIntervalTimeUnit: TimeUnit,
                flexInterval: Long,
                flexIntervalTimeUnit: TimeUnit
        ) : super(workerClass) {
            // Both intervals are stored in milliseconds; for example, 15 minutes is stored as
            // 900000.
            workSpec().setPeriodic(
                    repeatIntervalTimeUnit.toMillis(repeatInterval),
                    flexIntervalTimeUnit.toMillis(flexInterval)
            )
        }

        override fun buildInternal(): PeriodicWorkRequest {
            // Backoff criteria cannot be combined with a device-idle constraint; building with
            // both throws.
            if (isBackoffCriteriaSet() && workSpec().constraints.requiresDeviceIdle()) throw IllegalArgumentException("Cannot set backoff criteria on an idle mode job")
            // A periodic request marked expedited fails here with IllegalArgumentException.
            require(!workSpec().expedited) { "PeriodicWorkRequests cannot be expedited" }
            return PeriodicWorkRequest(this)
        }

        override fun self(): PeriodicBuilder {
            return this
        }
    }

    companion object
}
