package app.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the dispatcher that background work runs on.
 */
interface Dispatchers {
    fun dispatcher(): CoroutineDispatcher
}
