/*
 * Defines where a reported duration goes; NoOp discards every report.
 */
package app.metrics.histogram

interface HistogramReporterDelegate {
    fun report(histogramName: String, duration: Long, forceCallType: String?)

    object NoOp : HistogramReporterDelegate {
        override fun report(histogramName: String, duration: Long, forceCallType: String?) {
            // noop
        }
    }
}
