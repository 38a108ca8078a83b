package app.util

import org.slf4j.MDC

// Runs the delegate with the MDC context captured at creation, then restores the caller's context.
class ContextAwareRunnable(private val delegate: Runnable) : Runnable {
    /**
     * Captured on the creating thread; null when that thread had no MDC.
     */
    private val contextMap = MDC.getCopyOfContextMap()

    override fun run() {
        val currentMap = MDC.getCopyOfContextMap()
        // A null capture leaves the running thread's own MDC in place.
        contextMap?.let(MDC::setContextMap)
        try {
            delegate.run()
        } finally {
            // Clear when the thread had no MDC, so the delegate's entries don't leak into later
            // work.
            if (currentMap != null) MDC.setContextMap(currentMap) else MDC.clear()
        }
    }
}
