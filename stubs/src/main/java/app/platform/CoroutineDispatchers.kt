// Stand-in (stubs/): the support-chat SDK's dispatcher set is not served by the registry.
package app.platform

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the SDK runs its work on; the app only asks for the IO one. */
class CoroutineDispatchers {
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
