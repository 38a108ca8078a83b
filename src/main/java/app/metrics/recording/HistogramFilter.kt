package app.metrics.recording

/**
 * Says whether a histogram is reported: for the plain name (componentName null) or for one component.
 */
fun interface HistogramFilter {
    fun accepts(componentName: String?): Boolean

    companion object {
        // Reports every histogram
        fun defaultFilter(): HistogramFilter = HistogramFilter { true }
    }
}
