package app.metrics.recording

/** Tells the call type ("Cold", "Cool" or "Warm") of a report of the named histogram. */
fun interface HistogramCallTypeProvider {
    fun callTypeFor(histogramName: String): String
}
