/*
 * Holds the collaborators passed to its constructor together with a HistogramReporter of its own.
 * The logger is not kept as a field: the init block passes it once to create, which builds the
 * reporter.
 */
package histogram.parsing

import app.filter.AppSession
import com.yandex.div.storage.DivStorage
import di.Container
import java.util.concurrent.ConcurrentHashMap
import logging.ErrorLogger
import recording.HistogramRecorder
import reporting.HistogramReporter

internal class ParsingHistogramReporter(
    storage: DivStorage, logger: ErrorLogger,
    component: String?, recorder: HistogramRecorder,
    proxy: Container<LazyHistogramReporter>
) {
    private val storage: DivStorage
    private val component: String?
    private val recorder: HistogramRecorder
    private val proxy: Container<LazyHistogramReporter>
    /**
     * ConcurrentHashMap allows concurrent reads and writes, and each instance starts with an empty
     * map.
     */
    private val cache: ConcurrentHashMap<String, AppSession> = ConcurrentHashMap()

    private val histogramReporter: HistogramReporter

    init {
        this.storage = storage
        this.component = component
        this.recorder = recorder
        this.proxy = proxy
        // create is the package-level function in HistogramReporterFactory.kt, and this call is
        // the only way the logger reaches the reporter.
        histogramReporter = create(logger)
    }
}
