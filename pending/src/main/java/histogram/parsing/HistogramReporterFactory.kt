/*
 * Builds a HistogramReporter around the given ErrorLogger; the public create only forwards to the
 * private builder below.
 */
package histogram.parsing

import app.filter.AppSession
import logging.ErrorLogger
import reporting.HistogramReporter
import template.FallbackTemplateProvider
import template.TemplateCache
import template.TemplateProvider

fun create(logger: ErrorLogger): HistogramReporter {
    return createReporter(logger)
}

private fun createReporter(logger: ErrorLogger): HistogramReporter {
    // Each call constructs its own TemplateCache and pairs it with TemplateProvider.EMPTY inside
    // the FallbackTemplateProvider.
    return HistogramReporter(
        logger,
        FallbackTemplateProvider<AppSession>(
            TemplateCache(),
            TemplateProvider.EMPTY
        )
    )
}
