package app.action

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the store runs its work on; the defaults are the standard ones.
 */
internal interface LorlaVexDispatchers {
    val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
}
