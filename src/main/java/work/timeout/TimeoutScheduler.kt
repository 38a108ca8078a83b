/*
 * Schedules a per-token timeout that stops the token's work through the launcher after timeoutMs,
 * which is 90 minutes by default. Callers can cancel the timeout before it fires. The lock guards
 * only the token map.
 */
package work.timeout

import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.RunnableScheduler
import java.util.concurrent.TimeUnit

class TimeoutScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val scheduledTokens = LinkedHashMap<StartStopToken, Runnable>()
    private val lock = Any()

    fun startTimeout(token: StartStopToken) {
        val runnable = Runnable {
            launchWork(token)
        }
        synchronized(lock) {
            // A second start for the same token replaces the stored runnable, so cancelTimeout
            // reaches only the newest one.
            scheduledTokens.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    fun cancelTimeout(token: StartStopToken) {
        val runnable = synchronized(lock) {
            scheduledTokens.remove(token)
        }
        // Null when the token was never started or was already cancelled, and then nothing is
        // cancelled.
        runnable?.also { runnableScheduler.cancel(runnable) }
    }

    private fun launchWork(token: StartStopToken) {
        launcher.stopWorkWithReason(token, 3) // stop reason code
    }
}
