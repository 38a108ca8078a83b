/*
 * Builds a size-rolled log file appender. It uses the app's external files directory when external
 * storage is mounted and internal storage otherwise. createAppender picks the directory and passes
 * it to createFileAppender, which puts a fixed-window rolling policy, a 1 MB size trigger and a
 * timestamped pattern encoder onto one RollingFileAppender. Each policy shares the same
 * LoggerContext and is started before the appender starts.
 */
package app.logging.appenders

import android.content.Context
import app.util.isExternalStorageMounted
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.RollingPolicy
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.rolling.TriggeringPolicy
import ch.qos.logback.core.util.FileSize
import java.io.File

class FileAppenderFactory : AppenderFactory() {

    private companion object {
        const val FILE_NAME_PATTERN = "%date [%thread] %level %logger{0} %X{walId} %X{visitorId} %message%n"
        const val LOG_FILE_NAME = "log.txt"
        /**
         * FixedWindowRollingPolicy needs the %i token and replaces it with the window index, which
         * gives log.1.txt through log.3.txt.
         */
        const val ROLLING_PATTERN_FILENAME = "log.%i.txt"
        const val MIN_INDEX = 1
        const val MAX_INDEX = 3
        const val MAX_FILE_SIZE = "1MB"
    }

    private fun createFileAppender(loggerContext: LoggerContext, filesDir: File?): Appender<ILoggingEvent> {

        val fileName = File(filesDir, LOG_FILE_NAME).absolutePath
        val rollingPatternFileName = File(filesDir, ROLLING_PATTERN_FILENAME).absolutePath

        val appender = RollingFileAppender<ILoggingEvent>()
        appender.context = loggerContext
        appender.file = fileName
        // Once log.txt passes 1 MB, the old log.3 is dropped, log.2 and log.1 shift up one index
        // and log.txt becomes log.1, so at most four files of about 1 MB each exist.
        appender.rollingPolicy = createRollingPolicy(loggerContext, appender, rollingPatternFileName)
        appender.triggeringPolicy = createTriggeringPolicy(loggerContext)
        appender.encoder = createEncoder(loggerContext, FILE_NAME_PATTERN)
        appender.start()
        return appender
    }

    private fun createRollingPolicy(
            loggerContext: LoggerContext,
            rollingFileAppender: RollingFileAppender<*>,
            fileNamePattern: String
    ): RollingPolicy {

        val policy = FixedWindowRollingPolicy()
        policy.fileNamePattern = fileNamePattern
        policy.minIndex = MIN_INDEX
        policy.maxIndex = MAX_INDEX
        // The policy needs its parent to find the active file it renames on rollover.
        policy.setParent(rollingFileAppender)
        policy.context = loggerContext
        policy.start()
        return policy
    }

    private fun createTriggeringPolicy(loggerContext: LoggerContext): TriggeringPolicy<ILoggingEvent> {

        val policy = SizeBasedTriggeringPolicy<ILoggingEvent>()
        policy.maxFileSize = FileSize.valueOf(MAX_FILE_SIZE)
        policy.context = loggerContext
        policy.start()
        return policy
    }

    override fun createAppender(loggerContext: LoggerContext, appContext: Context): Appender<ILoggingEvent> {

        val dir = when {
            isExternalStorageMounted() -> appContext.getExternalFilesDir(null)
            else -> appContext.filesDir
        }

        return createFileAppender(loggerContext, dir)
    }
}
