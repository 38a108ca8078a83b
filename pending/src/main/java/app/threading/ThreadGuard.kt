package app.threading

import logging.ErrorLogger
import logging.reportUnexpectedError

internal object ThreadGuard {
    /**
     * Per-thread marker; a thread that never called enter reads as false.
     */
    private val flag = ThreadLocal<Boolean>()

    fun isInside(): Boolean {
        return flag.get() ?: false
    }

    fun reportViolation() {
        reportUnexpectedError(ErrorLogger, IllegalStateException())
    }

    fun enter() {
        flag.set(true)
    }

    fun exit() {
        // This uses remove rather than set(false), so a pooled thread keeps no leftover entry.
        flag.remove()
    }
}
