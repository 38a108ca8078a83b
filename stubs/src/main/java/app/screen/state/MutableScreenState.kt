// Stand-in (stubs/): the support-chat SDK's screen state is not served by the registry. Only the
// members the app calls.
package app.screen.state

import android.content.Context
import app.messaging.ThemeResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** The chat screens' shared state: the settings they were built with and the field events. */
class MutableScreenState(
    val context: Context,
    val credentials: String,
    val integrationId: String,
    val messagingSettings: Any?,
    val lorlaVex: Any?,
    val callback: Any?,
    val scope: CoroutineScope,
    val lightColors: ThemeResourceIds,
    val darkColors: ThemeResourceIds,
    val featureFlags: Any?,
) {
    /** Carries the id of the form field the user last changed. */
    val fieldDispatcher: MutableStateFlow<String?> = MutableStateFlow(null)
}
