/*
 * Wraps each Runnable so it later runs with the MDC context captured at wrap time.
 */
package app.util

import io.reactivex.functions.Function

class ContextRunnableFunction : Function<Runnable, Runnable> {
    override fun apply(runnable: Runnable): Runnable = ContextAwareRunnable(runnable)
}
