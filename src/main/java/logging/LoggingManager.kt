/*
 * Sets up logging: init stores the dependencies, picks appender factories from Config and attaches
 * them to logback's root logger, each behind an INFO threshold. log reports a throwable through an
 * SLF4J logger. With no logger it writes straight to logcat and the crash sink, and it records the
 * exception with the sink either way. The database and remote stores are built lazily from the
 * context and Retrofit that init saved, so init must run before getDbStore or getRemoteStore.
 * maskSensitive hides values unless Config allows them.
 */
package logging

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.logging.appenders.AppenderFactory
import app.logging.appenders.CustomAppenderFactory
import app.logging.appenders.FileAppenderFactory
import app.logging.appenders.LogcatAppenderFactory
import app.logging.appenders.PersistentAppenderFactory
import app.util.joinWithNewline
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.filter.ThresholdFilter
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.util.StatusPrinter
import com.zallavo.logging.data.db.LoggingDb
import events.store.EventStore
import events.store.EventUploader
import io.reactivex.Scheduler
import java.util.regex.Pattern
import logging.data.repository.LocalLoggingRepository
import logging.data.repository.RemoteLoggingRepository
import app.logging5.LoggingApi
import org.jetbrains.annotations.Contract
import org.slf4j.LoggerFactory
import org.slf4j.event.Level
import androidx.room.Room
import retrofit2.Retrofit

object LoggingManager {

    private var logSink: LogSink? = null
    private var retrofit: Retrofit? = null
    private var appContext: Context? = null

    /**
     * Kotlin lazy is synchronized by default, so the repository is built once; the first access
     * needs appContext from init, or the !! throws.
     */
    private val dbDelegate = lazy { createLoggingDb() }
    /**
     * Built once on first use and needs retrofit from init, for the same reason.
     */
    private val remoteDelegate = lazy { createApiService() }

    /**
     * These defaults turn every output off until init replaces them, and log's fallback path reads
     * this field.
     */
    private var config = Config()

    private fun initLoggerContext(): LoggerContext? {
        return try {
            (LoggerFactory.getILoggerFactory() as LoggerContext).also {
                // Reset drops any logback configuration already in place before init attaches its
                // own appenders.
                it.reset()
            }
        } catch (e: ClassCastException) {
            log(null, "failed to init logger context", e, Level.ERROR)
            null
        }
    }

    private fun initRootLogger(): Logger? {
        return try {
            (LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME) as Logger).also {
                // TRACE lets every event reach the appenders; their INFO filters decide what is
                // kept.
                it.level = ch.qos.logback.classic.Level.TRACE
            }
        } catch (e: ClassCastException) {
            log(null, "failed to init root", e, Level.ERROR)
            null
        }
    }

    private fun createLoggingDb(): LocalLoggingRepository {
        val loggingDb = Room.databaseBuilder(appContext!!, LoggingDb::class.java, "zallavo_log.db")
            .build()
        return LocalLoggingRepository(loggingDb.getLogDao())
    }

    private fun formatMessage(message: String?, throwable: Throwable): String?
        = message.joinWithNewline(Log.getStackTraceString(throwable))

    private fun createApiService() = RemoteLoggingRepository(retrofit!!.create(LoggingApi::class.java))

    /**
     * Only flushes each root appender that implements LogFlushable; every appender stays attached.
     */
    fun clearRootAppenders() {
        try {
            val log = (LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME) as Logger)
            val iterator = log.iteratorForAppenders()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is LogFlushable)
                    next.flush()
            }
        } catch (e: ClassCastException) {
            log(null, "failed to get root appender", e, Level.ERROR)
        }
    }

    fun getLogSink(): LogSink? {
        return logSink
    }

    fun getDbStore(): EventStore
    = dbDelegate.value

    fun getRemoteStore(): EventUploader
    = remoteDelegate.value

    /**
     * Config and sink are assigned first, so any log(null, ...) call made during setup already
     * uses the new tag, outputs and sink.
     */
    fun init(dependency: LoggingDependencies, persistenceSchedulerIo: Scheduler, persistenceSchedulerComp: Scheduler, sharedPrefs: SharedPreferences) {
        config = dependency.config
        logSink = dependency.crashReportSystem
        this.retrofit = dependency.retrofit
        this.appContext = dependency.appContext
        logSink?.init(dependency.appContext, config.enableCrs)
        // Factories are added in a fixed order: file, crash sink, logcat, database.
        val appenders = ArrayList<AppenderFactory>()
        if (config.printLogsToFile)
            appenders.add(FileAppenderFactory())
        if (config.printLogsToCrs)
            appenders.add(CustomAppenderFactory())
        if (config.printLogsToLogcat)
            appenders.add(LogcatAppenderFactory(config.tag))
        if (config.printLogsToDb)
            appenders.add(PersistentAppenderFactory(config.maxDbHistory, config.dbMaskingPatterns, persistenceSchedulerIo, persistenceSchedulerComp, sharedPrefs))
        val enabledAppenders = appenders.toList()

        //config logback
        val context = initLoggerContext() ?: return
        val rootLogger = initRootLogger() ?: return
        enabledAppenders.forEach {
            try {
                val appender = it.createAppender(context, dependency.appContext)
                // ThresholdFilter at INFO denies lower levels, so TRACE and DEBUG events reach no
                // appender even though the root accepts them.
                val filter = ThresholdFilter()
                val levelStringValue = "INFO"
                filter.setLevel(levelStringValue)
                filter.context = context
                filter.start()
                appender.addFilter(filter)
                rootLogger.addAppender(appender)
            } catch (ex: Exception) {
               // A failing factory is reported and skipped; the remaining appenders are still
               // attached.
               log(null, "failed to configure log $it", ex, Level.ERROR)
            }
        }

        // Prints logback's internal status messages for the configured context.
        StatusPrinter.print(context)
    }

    /**
     * A non-null logger gets the event at the given level through the SLF4J fluent API; a null
     * logger takes the minimal path that needs no logback setup.
     */
    fun log(logger: org.slf4j.Logger?, message: String?, throwable: Throwable, level: Level) {
        if (logger == null) {
            //min setup
            if (config.printLogsToLogcat)
                // The fallback always writes at error level, whatever level is passed in.
                Log.e(config.tag, message, throwable)
            if (config.printLogsToCrs)
                // The crash sink receives the message joined with the throwable's stack trace
                // text.
                logSink?.log(formatMessage(message, throwable))
        } else {
            logger.atLevel(level).setMessage(message).setCause(throwable).log()
        }
        // Runs on both paths, so every call records the throwable whenever a sink is set.
        logSink?.recordException(throwable)
    }

    @Contract("null -> null; !null -> !null")
    fun maskSensitive(data: Any?): String? {
        if (data == null)
            return null
        return if (config.printSensitiveData) {
            data.toString()
        } else {
            "***"
        }
    }

    /**
     * Every output is off by default, and tag defaults to this object's simple class name;
     * maxDbHistory and dbMaskingPatterns are passed unchanged to the database appender factory.
     */
    data class Config(
        val tag: String = LoggingManager::class.java.simpleName,
        val enableCrs: Boolean = false,
        val printLogsToFile: Boolean = false,
        val printLogsToCrs: Boolean = false,
        val printLogsToLogcat: Boolean = false,
        val printSensitiveData: Boolean = false,
        val printLogsToDb: Boolean = false,
        val maxDbHistory: String = "30 days",
        val dbMaskingPatterns: Set<MaskingPattern> = emptySet()
    )

    /**
     * Pairs a key with the compiled regex used to mask database log text.
     */
    data class MaskingPattern(val key: String, val pattern: Pattern)
}
