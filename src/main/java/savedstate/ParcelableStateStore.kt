/*
 * Keeps one process-wide bundle of Parcelable state for providers registered by class, keyed by
 * each class's canonical name. When the saved-state registry asks, saveState writes each
 * provider's current state into that bundle. After recreation, RestoreStateObserver fetches the
 * restored bundle, and applyState hands each provider its entry. All three entry points lock on
 * the same object.
 */
package savedstate

import android.os.Parcelable
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

internal object ParcelableStateStore : ParcelableStateRegistry, SavedStateRegistry.SavedStateProvider {

    private var savedBundle: Bundle = bundleOf()
    private val providers: MutableMap<Class<out Parcelable>, ParcelableStateRegistry.ParcelableStateProvider<*>> =
        linkedMapOf()

    // Re-applies the restored bundle to the registered providers after the owner is recreated
    class RestoreStateObserver : SavedStateRegistry.AutoRecreated {
        override fun onRecreated(savedStateOwner: SavedStateRegistryOwner) {
            val savedStateRegistry = savedStateOwner.savedStateRegistry
            // Returns early when no store is registered under the key or no state was restored for
            // it.
            val store =
                savedStateRegistry.getSavedStateProvider(RESTORE_STATE_KEY) as ParcelableStateStore?
                    ?: return
            val restoreState = savedStateRegistry.consumeRestoredStateForKey(RESTORE_STATE_KEY)
                ?: return
            store.applyState(restoreState)
        }
    }

    @Synchronized
    private fun applyState(state: Bundle) {
        savedBundle = state
        // A provider whose class has no entry in the bundle receives null.
        providers.forEach { (key, value) ->
            value.restoreState(state.getParcelable(key.canonicalName))
        }
    }

    @Synchronized
    override fun saveState(): Bundle {
        // Entries restored for classes with no current provider stay in the bundle and are saved
        // again.
        providers.forEach { (key, value) ->
            savedBundle.putParcelable(key.canonicalName, value.provideState())
        }
        return savedBundle
    }

    @Synchronized
    override fun <T : Parcelable> registerProvider(
        clazz: Class<T>,
        provider: ParcelableStateRegistry.ParcelableStateProvider<T>
    ) {
        providers[clazz] = provider
    }
}

internal const val RESTORE_STATE_KEY = "zallavo_restore_state_key"
