// Stand-in (stubs/): the support-chat SDK's factory contract is not served by the registry. Only
// the members the app calls.
package app.sdk

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Builds the chat SDK's initializer; the app gives its own (the themed one) to the SDK. */
interface SdkInitializerFactory {

    fun create(params: Params): SdkInitializer

    /** What the SDK hands the factory: the app context, the integration's settings and a scope. */
    class Params(
        val context: Context,
        val credentials: String,
        val integrationId: String,
        val messagingSettings: Any?,
        val lorlaVex: Any?,
        val callback: Any?,
        val scope: CoroutineScope,
        val featureFlags: Any?,
    )
}
