/*
 * Saved-state ViewModel factory whose create call builds a new VerificationViewModel each time and
 * returns it as the requested type.
 */
package verification2

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import app.core.SdkComponents

internal class VerificationViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle,
    ): T {
        val viewModel = VerificationViewModel()

        // The cast is unchecked, so it holds only when VerificationViewModel is the class being
        // requested.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
