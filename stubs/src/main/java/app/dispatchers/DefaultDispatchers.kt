// Stand-in (stubs/): CleverTap's coroutine dispatchers (its internals, not served); only what FilePrefetcher calls.
package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs the work on the IO dispatcher.
 */
class DefaultDispatchers : Dispatchers {
    override fun dispatcher(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}
