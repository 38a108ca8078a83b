/*
 * Records a duration under the histogram name suffixed with its call type, but only when that call
 * type is enabled in the record config.
 */
package app.metrics.histogram

import app.container.Container
import app.metrics.recording.HistogramCallTypeProvider
import app.metrics.recording.HistogramRecordConfig
import app.metrics.recording.HistogramRecorder
import app.metrics.recording.TaskExecutor
import histogram.HistogramCallTypes
import java.util.concurrent.TimeUnit

class RecordingHistogramReporter(
    private val recorder: Container<HistogramRecorder>,
    private val callTypeProvider: HistogramCallTypeProvider,
    private val recordConfig: HistogramRecordConfig,
    private val executor: Container<TaskExecutor>
) : HistogramReporterDelegate {
    override fun report(histogramName: String, duration: Long, forceCallType: String?) {
        // The provider is always consulted, even when a call type is forced
        var callType = callTypeProvider.callTypeFor(histogramName)
        if (forceCallType != null) callType = forceCallType

        // Returns before touching the executor or recorder, so a disabled call type schedules no
        // work.
        if (!HistogramCallTypes.isCallTypeEnabled(callType, recordConfig)) return

        // The recorder is fetched inside the task, when the task runs. A duration of 0 or -5 is
        // recorded as 1 ms.
        executor.get().execute {
            recorder.get().record(
                name = "$histogramName.$callType",
                value = duration.coerceAtLeast(1),
                unit = TimeUnit.MILLISECONDS
            )
        }
    }
}
