// Stand-in (stubs/): the support-chat SDK's screen-state factory is not served by the registry.
package app.screen.state

import android.content.Context
import app.messaging.ThemeResourceIds
import kotlinx.coroutines.CoroutineScope

/** Builds the [MutableScreenState] of the chat screens. */
object ScreenStateFactory {

    fun builder(): Builder = Builder()

    class Builder {
        fun build(
            context: Context,
            credentials: String,
            integrationId: String,
            messagingSettings: Any?,
            lorlaVex: Any?,
            callback: Any?,
            scope: CoroutineScope,
            lightColors: ThemeResourceIds,
            darkColors: ThemeResourceIds,
            featureFlags: Any?,
        ): MutableScreenState = MutableScreenState(
            context, credentials, integrationId, messagingSettings, lorlaVex, callback, scope,
            lightColors, darkColors, featureFlags,
        )
    }
}
