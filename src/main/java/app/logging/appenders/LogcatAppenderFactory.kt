/*
 * Builds a started Logcat appender whose message leaves out thread and level and whose tag comes
 * from a second encoder.
 */
package app.logging.appenders

import android.content.Context
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender

class LogcatAppenderFactory(tag: String) : AppenderFactory() {

    private companion object {
        const val PATTERN = "%X{walId} %X{visitorId} %message%n"
    }

    /**
     * For example, tag "App" with logger app.pay.Foo gives the Logcat tag "App Foo", since
     * %logger{0} keeps only the last name segment.
     */
    private val tagPattern = "$tag %logger{0}"

    override fun createAppender(loggerContext: LoggerContext, appContext: Context): Appender<ILoggingEvent> {

        val appender = LogcatAppender()
        appender.context = loggerContext
        appender.encoder = createEncoder(loggerContext, PATTERN)
        appender.tagEncoder = createEncoder(loggerContext, tagPattern)
        appender.start()

        return appender
    }

}
