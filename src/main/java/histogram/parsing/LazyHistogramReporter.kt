package histogram.parsing

import metrics.Reporter

/**
 * Создаёт [Reporter] лениво, при первом обращении.
 */
open class LazyHistogramReporter(initReporter: () -> Reporter) {
    /**
     * initReporter runs once, on first access. By default, lazy synchronizes that first call.
     */
    private val reporter: Reporter by lazy(initReporter)
}
