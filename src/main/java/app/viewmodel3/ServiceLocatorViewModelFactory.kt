/*
 * Creates view models for a saved-state owner. Whatever key or modelClass is requested, create
 * returns a new DefaultConfigHolder cast to T, and the SavedStateHandle is not passed on.
 */
package app.viewmodel3

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.core.SdkComponents
import androidx.savedstate.SavedStateRegistryOwner

internal class ServiceLocatorViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return when {
            else -> DefaultConfigHolder()
        } as T
    }
}
