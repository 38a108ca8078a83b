/*
 * Hooks for a crash-report sink, which is initialized first, then logs and records exceptions.
 */
package logging

import android.content.Context

interface LogSink {
    fun recordException(throwable: Throwable)

    fun init(appContext: Context, enableCrs: Boolean)

    fun log(message: String?)
}
