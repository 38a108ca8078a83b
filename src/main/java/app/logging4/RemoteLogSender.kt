/*
 * Sends each log through LogApi, using the level's value as the path segment and the params as a
 * map body. Errors propagate to the caller.
 */
package app.logging4

import com.ixrevan.sns.core.data.model.LogParams
import com.ixrevan.sns.core.data.model.LogLevel

class RemoteLogSender(private val remote: LogApi, ) : LogSender {

    override suspend fun log(type: LogLevel, params: LogParams) {
        remote.postLog(type.value, params.toMap())
    }
}
