/*
 * Tracks per thread whether code runs inside a guarded block: enter sets a thread-local flag, exit
 * removes it, and isInside reads it, defaulting to false.
 */
package app.threading

import fingerprint.FingerprintLogger
import fingerprint.reportUnexpectedError

internal object ThreadGuard {
    private val flag = ThreadLocal<Boolean>()

    fun isInside(): Boolean {
        return flag.get() ?: false
    }

    fun reportViolation() {
        FingerprintLogger.reportUnexpectedError(IllegalStateException())
    }

    fun enter() {
        flag.set(true)
    }

    fun exit() {
        flag.remove()
    }
}
