/*
 * Builds a started LayoutAppender whose encoder writes each event as thread, level, short logger
 * name, the walId and visitorId MDC values and the message, with no timestamp.
 */
package app.logging.appenders

import android.content.Context
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender

class CustomAppenderFactory : AppenderFactory() {

    private companion object {
        const val CUSTOM_AT_PATTERN = """[%thread] %level %logger{0} %X{walId} %X{visitorId} %message%n"""
    }

    override fun createAppender(loggerContext: LoggerContext, appContext: Context): Appender<ILoggingEvent> {

        val appender = LayoutAppender()
        appender.context = loggerContext
        appender.encoder = createEncoder(loggerContext, CUSTOM_AT_PATTERN)
        appender.start()

        return appender
    }
}
