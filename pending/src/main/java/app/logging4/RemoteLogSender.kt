package app.logging4

import com.ixrevan.sns.core.data.model.LogParams
import com.ixrevan.sns.core.data.model.j_2
import com.ixrevan.sns.core.data.model.k_2

class RemoteLogSender(private val remote: LogApi, ) : LogSender {

    override suspend fun log(type: k_2, params: LogParams) {
        // type.value becomes the path segment. Exceptions from postLog are not caught and reach
        // the caller.
        remote.postLog(type.value, j_2.a(params))
    }
}
