package logging

import org.slf4j.LoggerFactory

/**
 * The app's plain logger: each call goes to the "app" SLF4J logger at its level.
 */
object Logger {

    private val log = LoggerFactory.getLogger("app")

    fun debug(message: String) = log.debug(message)

    fun info(message: String) = log.info(message)

    fun warn(message: String) = log.warn(message)

    fun error(throwable: Throwable) = log.error(throwable.message, throwable)

    fun log(message: String) = log.info(message)
}
