/*
 * Builds ConversationsListViewModel instances through the saved-state ViewModel factory, so each
 * model gets a SavedStateHandle tied to the activity's saved state, with defaultArgs as its
 * initial values. The constructor gathers the shared dependencies once. Each time create runs, it
 * passes them into the new model, together with the io and main dispatchers taken from
 * dispatchers.
 */
package app.conversationslist

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.chat.items.ThemeColors
import app.common.CoroutineDispatchers
import app.common.FaceDetector2
import app.connection.LorlaVex
import app.conversationslist2.ConversationsListRepository
import app.featureflags.FeatureFlags
import app.messaging.MessagingSettings

/**
 * Class that can provide default instances of ViewModels instantiated with [ConversationsListViewModel]
 */
class ConversationsListViewModelFactory constructor(
    private val messagingSettings: MessagingSettings,
    private val colorTheme: ThemeColors,
    private val lorlaVex: LorlaVex,
    activity: AppCompatActivity,
    defaultArgs: Bundle? = null,
	private val dispatchers: CoroutineDispatchers,
    private val repository: ConversationsListRepository,
    private val visibleScreenTracker: FaceDetector2,
    private val featureFlagManager: FeatureFlags
) :
    AbstractSavedStateViewModelFactory(activity, defaultArgs) {

    /**
     * The key and modelClass are ignored, so every request gets a ConversationsListViewModel. The
     * unchecked cast is not verified here, so asking for another type fails only where the caller
     * uses the result.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = ConversationsListViewModel(
        messagingSettings,
        colorTheme,
        lorlaVex,
        handle,
		dispatchers.io(),
        dispatchers.main(),
        repository = repository,
        visibleScreenTracker = visibleScreenTracker,
        featureFlagManager
    ) as T
}
