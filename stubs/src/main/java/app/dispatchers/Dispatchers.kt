// Stand-in (stubs/): CleverTap's coroutine dispatchers (its internals, not served); only what FilePrefetcher calls.
package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the dispatcher that background work runs on.
 */
interface Dispatchers {
    fun dispatcher(): CoroutineDispatcher
}
