/*
 * Creates an UploadAppender from the history setting, masking patterns, app context, both
 * schedulers and shared preferences, then binds it to the logger context and starts it.
 */
package app.logging.appenders

import android.content.Context
import android.content.SharedPreferences
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender
import io.reactivex.Scheduler
import logging.LoggingManager.MaskingPattern

class PersistentAppenderFactory(
        private val maxHistory: String,
        private val dbMaskingPatterns: Set<MaskingPattern>,
        private val ioScheduler: Scheduler,
        private val computationScheduler: Scheduler,
        private val preferences: SharedPreferences
) : AppenderFactory() {

    override fun createAppender(loggerContext: LoggerContext, appContext: Context): Appender<ILoggingEvent> {

        val appender = UploadAppender(
                maxHistory,
                dbMaskingPatterns,
                appContext,
                ioScheduler,
                computationScheduler,
                preferences
        )
        appender.context = loggerContext
        // Started only after its context is set, since logback components report status through
        // their context.
        appender.start()
        return appender
    }

}
