/*
 * Builds the view-model factory for a conversation screen. Most injected collaborators pass
 * straight through under the same names. Two arguments are derived here instead of being supplied:
 * the conversation id and the face-detector overlay.
 */
package app.messaging.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.chat.items.ColorTheme
import app.connection.LorlaVex
import app.messaging.MessagingSettings
import app.conversation.rendering.ConversationViewModelFactory
import app.conversation.rendering.MessageLogEntryMapper
import app.featureflags.FeatureFlags
import messagelist.FaceDetector2
import messagelist.NewMessagesDividerHandler
import savedstate.SavedStateOwner
import scope.SdkCoroutineScope
import storage.MessagingStorage

class ConversationViewModelModule {
    /**
     * The activity is read only for its launch intent, and conversationId is null when that intent
     * has no "CONVERSATION_ID" string extra. faceDetectorOverlay is not a parameter, so every
     * factory gets FaceDetector2. The saved-state owner and defaultArgs reach the factory as owner
     * and defaultArgs.
     */
    fun create(
        messagingSettings: MessagingSettings,
        colorTheme: ColorTheme,
        lorlaVex: LorlaVex,
        messageLogEntryMapper: MessageLogEntryMapper,
        messagingStorage: MessagingStorage,
        newMessagesDividerHandler: NewMessagesDividerHandler,
        activity: AppCompatActivity,
        savedStateRegistryOwner: SavedStateOwner,
        defaultArgs: Bundle?,
        sdkCoroutineScope: SdkCoroutineScope,
        featureFlagManager: FeatureFlags
    ): ConversationViewModelFactory = ConversationViewModelFactory(
        messagingSettings = messagingSettings,
        colorTheme = colorTheme,
        lorlaVex = lorlaVex,
        messageLogEntryMapper = messageLogEntryMapper,
        messagingStorage = messagingStorage,
        newMessagesDividerHandler = newMessagesDividerHandler,
        faceDetectorOverlay = FaceDetector2,
        sdkCoroutineScope = sdkCoroutineScope,
        conversationId = activity.intent.getStringExtra("CONVERSATION_ID"),
        featureFlagManager = featureFlagManager,
        owner = savedStateRegistryOwner,
        defaultArgs = defaultArgs
    )
}
