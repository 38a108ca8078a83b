/*
 * Builds ConversationViewModel instances through the saved-state factory, so each model gets a
 * SavedStateHandle tied to the owner's saved state registry. It also passes in the dependencies
 * captured when the factory was built. The create override ignores key and modelClass and always
 * constructs a ConversationViewModel.
 */
package app.conversation.rendering

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import connection.ConversationClient
import app.featureflags.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import screen.NewMessagesDividerHandler
import screen.VisibleScreenTracker
import app.messaging.MessagingSettings
import storage.MessagingStorage
import ui.ColorTheme

/**
 * Every model this factory creates shares all of these values except owner and defaultArgs. A null
 * conversationId is passed through unchanged.
 */
internal class ConversationViewModelFactory(
    private val messagingSettings: MessagingSettings,
    private val colorTheme: ColorTheme,
    private val lorlaVex: ConversationClient,
    private val messageLogEntryMapper: MessageLogEntryMapper,
    private val messagingStorage: MessagingStorage,
    private val newMessagesDividerHandler: NewMessagesDividerHandler,
    private val visibleScreenTracker: VisibleScreenTracker,
    private val sdkCoroutineScope: CoroutineScope,
    private val conversationId: String?,
    private val featureFlagManager: FeatureFlags,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The cast to T is unchecked. Asking for any other ViewModel class still returns a
     * ConversationViewModel, and the mismatch shows only where the caller uses the result as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        savedStateHandle: SavedStateHandle
    ): T = ConversationViewModel(
        messagingSettings = messagingSettings,
        colorTheme = colorTheme,
        lorlaVex = lorlaVex,
        messageLogEntryMapper = messageLogEntryMapper,
        messagingStorage = messagingStorage,
        newMessagesDividerHandler = newMessagesDividerHandler,
        savedStateHandle = savedStateHandle,
        visibleScreenTracker = visibleScreenTracker,
        sdkCoroutineScope = sdkCoroutineScope,
        conversationId = conversationId,
        featureFlagManager = featureFlagManager
    ) as T
}
