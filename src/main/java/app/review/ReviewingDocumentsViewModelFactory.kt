/*
 * Saved-state factory that returns a new ReviewingDocumentsViewModel from create, cast to the
 * requested type T, whatever key, modelClass or handle is given. It does not pass the
 * SavedStateHandle to the view model.
 */
package app.review

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class ReviewingDocumentsViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
):AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    )= ReviewingDocumentsViewModel() as T
}
