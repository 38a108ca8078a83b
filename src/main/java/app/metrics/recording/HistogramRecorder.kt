package app.metrics.recording

import java.util.concurrent.TimeUnit

/** Records one value of a named histogram. */
interface HistogramRecorder {
    fun record(name: String, value: Long, unit: TimeUnit)
}
