/*
 * Writes plain messages to logcat at the configured priority under a single tag.
 */
package app.logging2

import android.util.Log

/** Logs messages to the logcat system. */

class LogcatLogger(
    private val priority: Int,
    private val tag: String,
) : Logger {

    override
    /**
     * Exceptions always go at warning level, whatever priority was configured.
     */
    fun logException(throwable: Exception) {
        Log.w(tag, throwable.message, throwable)
    }

    override
    fun log(message: String) {
        Log.println(priority, tag, message)
    }
}
