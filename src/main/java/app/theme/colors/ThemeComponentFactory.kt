/*
 * Builds an SdkInitializer from the incoming Params and the factory's optional light and dark
 * theme resources. create first builds a MutableScreenState from the params and theme ids. It then
 * hands that same screen state and its fieldDispatcher to SdkInitializerImpl, together with new
 * helpers for foreground tracking, dispatchers, notifications and conversation cleanup.
 */
package app.theme.colors

import conversation.storage.ConversationsCleanerFactory
import app.featureflags.AppForegroundTracker
import app.messaging.ThemeResourceIds
import app.notification.ProactiveMessageNotifier
import app.notification.processing.ProactiveMessageProcessor
import app.platform.CoroutineDispatchers
import app.platform.FaceDetector
import app.platform.PlatformInfo
import app.platform.SdkInitializerImpl
import app.screen.state.MutableScreenState
import app.screen.state.ScreenStateFactory
import app.sdk.SdkInitializer
import app.sdk.SdkInitializerFactory
import app.sdk.SdkInitializerFactory.Params

class ThemeComponentFactory @JvmOverloads constructor(
    val userLightColors: ThemeResourceIds? = null,
    val userDarkColors: ThemeResourceIds? = null,
) : SdkInitializerFactory {

    override fun create(params: Params): SdkInitializer {
        with(params) {
            // The screen state and the cleaner factory get the application context, while
            // ProactiveMessageNotifier below receives the passed context as given.
            val screenState: MutableScreenState = ScreenStateFactory.builder().build(
                context.applicationContext,
                credentials,
                integrationId,
                messagingSettings,
                lorlaVex,
                callback,
                scope,
                userLightColors ?: ThemeResourceIds(),
                userDarkColors ?: ThemeResourceIds(),
                featureFlags,
            )

            // Every create call makes a new foreground tracker, dispatcher set, notifier and
            // cleaner factory, while PlatformInfo and FaceDetector are passed as objects.
            return SdkInitializerImpl(
                credentials = credentials,
                messagingSettings = messagingSettings,
                lorlaVex = lorlaVex,
                callback = callback,
                fg = AppForegroundTracker.create().foregroundState,
                scope = scope,
                platformInfo = PlatformInfo,
                dispatchers = CoroutineDispatchers(),
                proactiveMessageNotifier = ProactiveMessageNotifier(ProactiveMessageProcessor(), context),
                faceDetector = FaceDetector,
                screenState = screenState,
                conversationsCleanerFactory = ConversationsCleanerFactory(context.applicationContext),
                fieldDispatcher = screenState.fieldDispatcher,
                featureFlags = featureFlags
            )
        }
    }
}
