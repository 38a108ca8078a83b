/*
 * Logs an error to Android through ErrorLogger, then to this logger, at WARN by default.
 */
package app.rx

import logging.LoggingManager
import org.slf4j.Logger
import org.slf4j.event.Level

fun Logger.logError(throwable: Throwable, level: Level = Level.WARN) {
    ErrorLogger.logError(throwable)
    LoggingManager.log(this, "Unexpected error occurred", throwable, level)
}
