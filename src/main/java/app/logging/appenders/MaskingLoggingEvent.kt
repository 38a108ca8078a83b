/*
 * Wraps a logging event so that its formatted message has regex-captured text replaced with
 * asterisks. Every other getter, including the raw message and argument array, comes unchanged
 * from the source event. The masked text is built on the first request and cached.
 */
package app.logging.appenders

import android.annotation.SuppressLint
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.IThrowableProxy
import ch.qos.logback.classic.spi.LoggerContextVO
import java.util.Locale
import logging.LoggingManager.MaskingPattern
import org.slf4j.Marker

class MaskingLoggingEvent(
        private val source: ILoggingEvent,
        private val maskingPatterns: Set<MaskingPattern>
) : ILoggingEvent {

    /**
     * Null until getFormattedMessage first runs, so masking happens once per wrapper.
     */
    private var cachedMessage: String? = null

    override fun getMDCPropertyMap(): MutableMap<String, String>? = source.mdcPropertyMap

    @Deprecated("Deprecated in Java")
    override fun getMdc(): MutableMap<String, String>? = source.mdc

    override fun getTimeStamp(): Long = source.timeStamp

    @SuppressLint("NewApi")
    override fun getFormattedMessage(): String {

        val cached = cachedMessage

        if (cached == null) {
            val message = source.formattedMessage ?: ""
            // Lower-cased once with Locale.ROOT so that each pattern's key serves as a
            // case-insensitive pre-check before its regex runs.
            val lowerCasedMessage = message.lowercase(Locale.ROOT)
            val stringBuilder = StringBuilder(message)

            maskingPatterns
                    .forEach {
                        if (lowerCasedMessage.contains(it.key.lowercase(Locale.ROOT))) {

                            try {
                                // The matcher reads the live builder, so later patterns see
                                // earlier masking. setCharAt never changes the length, so offsets
                                // stay valid. For example, a pattern with key "card" that captures
                                // the digits turns "card=1234" into "card=****".
                                val match = it.pattern.matcher(stringBuilder)
                                while (match.find()) {
                                    // Replace every captured group of the match with asterisks
                                    for (i in 1..match.groupCount()) {

                                        // Optional groups that took no part in the match are null
                                        // and are skipped. Group 0 is never masked, so a pattern
                                        // without capturing groups masks nothing.
                                        if (match.group(i) != null) {

                                            val start = match.start(i)
                                            val end = match.end(i)

                                            for (j in start until end) {
                                                stringBuilder.setCharAt(j, '*')
                                            }
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // A failing pattern is only printed. Masking already applied is
                                // kept, and the remaining patterns still run.
                                e.printStackTrace()
                            }
                        }
                    }

            val value = stringBuilder.toString()
            cachedMessage = value
            return value
        } else {
            return cached
        }
    }

    override fun getCallerData(): Array<StackTraceElement>? = source.callerData

    override fun getLoggerName(): String? = source.loggerName

    override fun getLevel(): Level? = source.level

    override fun getMarkers(): MutableList<Marker>? = source.markers

    override fun getLoggerContextVO(): LoggerContextVO? = source.loggerContextVO

    override fun hasCallerData(): Boolean = source.hasCallerData()

    override fun getThreadName(): String? = source.threadName

    override fun getMessage(): String? = source.message

    override fun prepareForDeferredProcessing() = source.prepareForDeferredProcessing()

    override fun getArgumentArray(): Array<Any>? = source.argumentArray

    override fun getThrowableProxy(): IThrowableProxy? = source.throwableProxy

}
