/*
 * Immutable record of one log entry: required id, timestamp, message, logger name and level, plus
 * optional thread, caller, exception and root-cause details and a property map that defaults to
 * empty.
 */
package app.logging6

data class LoggingEvent(
        val eventId: Long,
        val timestamp: Long,
        val formattedMessage: String,
        val loggerName: String,
        val levelString: String,
        val threadName: String? = null,
        val callerFilename: String? = null,
        val callerClass: String? = null,
        val callerMethod: String? = null,
        val callerLine: String? = null,
        val properties: Map<String, String> = emptyMap(),
        val exception: String? = null,
        val rootCauseClassName: String? = null
)
