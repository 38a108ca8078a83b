/*
 * Sets up template storage state at construction. This covers two insertion-ordered maps, a
 * ParsingHistogramReporter built eagerly from the same collaborators, and an MD5 digest that is
 * created only on first use.
 */
package histogram.parsing

import com.yandex.div.storage.DivStorage
import di.Container
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap
import logging.ErrorLogger
import recording.HistogramNameProvider
import recording.HistogramRecorder
import reporting.HistogramReporter

open class TemplateStorage(
    private val divStorage: DivStorage,
    private val errorLogger: ErrorLogger,
    private val histogramRecorder: HistogramRecorder,
    private val parsingHistogramProxy: Container<LazyHistogramReporter>,
    histogramNameProvider: HistogramNameProvider?
) {
    /**
     * Always null, so the ParsingHistogramReporter below always receives a null component.
     */
    private val histogramName: String? = null
    /**
     * Both maps are LinkedHashMaps, so iteration follows insertion order.
     */
    private val parsingHistogramReporters: MutableMap<String, HistogramReporter> = LinkedHashMap()
    private val objectCache: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Initialised after the fields above, so histogramName is already set when it is passed in.
     */
    private val histogramReporter: ParsingHistogramReporter =
        ParsingHistogramReporter(divStorage, errorLogger, histogramName, histogramRecorder, parsingHistogramProxy)
    /**
     * Resolved once, on first access. If MD5 is unavailable, the error is logged as an
     * IllegalStateException and null is cached, so users must handle a null digest and the error
     * is logged only once.
     */
    private val md5Digest by lazy {
        try {
            MessageDigest.getInstance("MD5")
        } catch (ex: NoSuchAlgorithmException) {
            errorLogger.log(IllegalStateException("Storage cannot work with templates!", ex))
            null
        }
    }
}
