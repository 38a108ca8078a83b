package app.logging4

import com.ixrevan.sns.core.data.model.LogParams
import com.ixrevan.sns.core.data.model.k_2

interface LogSender {
    /**
     * Suspends so callers can send logs from a coroutine without blocking.
     */
    suspend fun log(type: k_2, params: LogParams)
}
