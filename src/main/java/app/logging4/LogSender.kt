/*
 * Suspending contract for delivering one log entry tagged with a level.
 */
package app.logging4

import com.ixrevan.sns.core.data.model.LogParams
import com.ixrevan.sns.core.data.model.LogLevel

interface LogSender {
    suspend fun log(type: LogLevel, params: LogParams)
}
