package app.threading

import fingerprint.FingerprintLogger as ErrorLogger
import fingerprint.reportUnexpectedError

internal object ThreadGuard {
    /**
     * Per-thread marker; a thread that never called enter reads as false.
     */
    private val flag = ThreadLocal<Boolean>()

    fun isInside(): Boolean {
        return flag.get() ?: false
    }

    fun reportViolation() {
        ErrorLogger.reportUnexpectedError(IllegalStateException())
    }

    fun enter() {
        flag.set(true)
    }

    fun exit() {
        // This uses remove rather than set(false), so a pooled thread keeps no leftover entry.
        flag.remove()
    }
}
