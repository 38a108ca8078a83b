/*
 * Formats each event with its encoder's layout and hands the string to LoggingManager's log sink.
 * The event is dropped when the appender isn't started, has no encoder, or no sink is set.
 */
package app.logging.appenders

import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.UnsynchronizedAppenderBase
import logging.LoggingManager

class LayoutAppender : UnsynchronizedAppenderBase<ILoggingEvent>() {
    var encoder: PatternLayoutEncoder? = null

    override fun start() {
        // Without a layout, start returns early, so isStarted stays false and append drops every
        // event.
        if (encoder?.layout == null) {
            addError("No layout set for the appender $this")
            return
        }
        super.start()
    }

    override fun append(event: ILoggingEvent?) {
        val encoder = encoder
        if (!isStarted || encoder == null) return
        val message = encoder.layout.doLayout(event)
        LoggingManager.getLogSink()?.log(message)
    }
}
