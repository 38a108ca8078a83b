// Stand-in (stubs/): the support-chat SDK's dispatcher set is not served by the registry.
package app.platform

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the SDK runs its work on. */
class CoroutineDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val main: CoroutineDispatcher = Dispatchers.Main,
    val default: CoroutineDispatcher = Dispatchers.Default,
) {
    fun io(): CoroutineDispatcher = io
    fun main(): CoroutineDispatcher = main
}
