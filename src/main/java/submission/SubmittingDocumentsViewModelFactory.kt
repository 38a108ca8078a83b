/*
 * Creates the submitting-documents view model for a saved-state owner.
 */
package submission

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

internal class SubmittingDocumentsViewModelFactory(owner: SavedStateRegistryOwner, args: Bundle?) :
    AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * Whatever modelClass is asked for, a SubmittingDocumentsViewModel comes back, so callers must
     * request that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        SubmittingDocumentsViewModel() as T
}
