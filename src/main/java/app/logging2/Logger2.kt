/*
 * Sink the state loggers use for formatted messages and caught exceptions.
 */
package app.logging2

interface
Logger {
    fun logException(throwable: Exception)
    fun log(message: String)
}
