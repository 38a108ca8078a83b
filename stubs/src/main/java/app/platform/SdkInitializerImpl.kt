// Stand-in (stubs/): the support-chat SDK's initializer is not served by the registry. It keeps
// what the factory gives it; no chat server is reachable here.
package app.platform

import app.notification.ProactiveMessageNotifier
import app.screen.state.MutableScreenState
import app.sdk.SdkInitializer
import conversation.storage.ConversationsCleanerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The chat SDK's set-up for one integration, as the app's factory builds it. */
class SdkInitializerImpl internal constructor(
    val credentials: String,
    val messagingSettings: Any?,
    val lorlaVex: Any?,
    val callback: Any?,
    val fg: Flow<Boolean>,
    val scope: CoroutineScope,
    val platformInfo: PlatformInfo,
    val dispatchers: CoroutineDispatchers,
    val proactiveMessageNotifier: ProactiveMessageNotifier,
    val faceDetector: FaceDetector,
    val screenState: MutableScreenState,
    internal val conversationsCleanerFactory: ConversationsCleanerFactory,
    val fieldDispatcher: Flow<String?>,
    val featureFlags: Any?,
) : SdkInitializer
