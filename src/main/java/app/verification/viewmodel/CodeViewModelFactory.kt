/*
 * Builds CodeCheckViewModel instances for a SavedStateRegistryOwner, taking their dependencies
 * from the SdkComponents service locator.
 */
package app.verification.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.SdkComponents
import usecase.RequestCodeUseCase
import app.documents4.SubmitCodeUseCase

class CodeViewModelFactory constructor(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Arguments are ignored. Each call constructs new submit and request use cases from the
        // same locator.
        return CodeCheckViewModel(
            SubmitCodeUseCase(serviceLocator),
            RequestCodeUseCase(serviceLocator)
        ) as T
    }
}
