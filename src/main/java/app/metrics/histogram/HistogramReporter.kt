/*
 * Forwards one duration to the delegate up to twice, each time only if the filter accepts it.
 */
package app.metrics.histogram

import app.metrics.recording.HistogramFilter

open class HistogramReporter(private val delegate: HistogramReporterDelegate) {
    open fun reportDuration(
        histogramName: String,
        duration: Long,
        componentName: String? = null,
        forceCallType: String? = null,
        filter: HistogramFilter = HistogramFilter.defaultFilter()
    ) {
        if (filter.accepts(null))
            delegate.report(histogramName, duration, forceCallType)

        // For example, component Login with histogram load also reports Login.load, checked with
        // filter.accepts("Login") instead of null.
        if (componentName != null) {
            val componentHistogramName = "$componentName.$histogramName"
            if (filter.accepts(componentName)) delegate.report(
                componentHistogramName,
                duration,
                forceCallType
            )
        }
    }
}
