package app.logging.appenders

import android.content.Context
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender

/**
 * Makes one started appender for the root logger (see LoggingManager.init).
 */
abstract class AppenderFactory {

    abstract fun createAppender(loggerContext: LoggerContext, appContext: Context): Appender<ILoggingEvent>

    /**
     * A started encoder with the given layout pattern.
     */
    protected fun createEncoder(loggerContext: LoggerContext, pattern: String): PatternLayoutEncoder {
        val encoder = PatternLayoutEncoder()
        encoder.context = loggerContext
        encoder.pattern = pattern
        encoder.start()
        return encoder
    }
}
