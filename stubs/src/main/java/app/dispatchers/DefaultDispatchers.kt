// Stand-in (stubs/): CleverTap's coroutine dispatchers, under the names the app's copy of CleverTap's
// prefetcher uses (the served SDK has its own under other names); only what FilePrefetcher calls.
package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs the work on the IO dispatcher.
 */
class DefaultDispatchers : Dispatchers {
    override fun dispatcher(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}
