package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object ScopeFactory {

    /**
     * Convert any [CoroutineScope] to a [CloseableCoroutineScope], so
     * an object that cancels its scope once it is closed.
     */
    fun fromScope(scope: CoroutineScope): CloseableCoroutineScope {
        return CloseableCoroutineScope(scope)
    }

    /**
     * Create a [CoroutineScope] that uses the immediate Main dispatcher as a default,
     * together with a [SupervisorJob].
     */
    fun createMainScope(): CloseableCoroutineScope {
        // Reading Dispatchers.Main throws when no main dispatcher exists or it failed to start;
        // both cases fall back to an empty context.
        val context: CoroutineContext = try {
            Dispatchers.Main.immediate
        } catch (e: NotImplementedError) {
            // No main dispatcher is available, fall back to an empty context.
            EmptyCoroutineContext
        } catch  (e: IllegalStateException) {
            EmptyCoroutineContext
        }

        // With SupervisorJob, a failing child does not cancel its siblings; close() cancels the
        // whole job.
        return CloseableCoroutineScope(context + SupervisorJob())
    }
}
