/*
 * A saved-state ViewModel factory that ignores the requested key, class and handle. It always
 * returns a new EmptyViewModel cast to the requested type.
 */
package app.viewmodel4

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.SdkComponents

class ViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle,
    ): T = EmptyViewModel() as T
}
