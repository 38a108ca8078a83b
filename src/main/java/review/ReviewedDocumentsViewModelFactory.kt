/*
 * Creates a new ReviewedDocumentsViewModel for every request. It ignores the key, the saved-state
 * handle and the requested class, and casts the result to that class unchecked.
 */
package review

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

internal class ReviewedDocumentsViewModelFactory(owner: SavedStateRegistryOwner, args: Bundle?) :
    AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return ReviewedDocumentsViewModel() as T
    }
}
