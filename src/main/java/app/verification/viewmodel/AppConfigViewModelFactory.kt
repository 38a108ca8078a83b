/*
 * Builds AppConfigViewModel instances for a SavedStateRegistryOwner, wiring their dependencies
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
import app.errorlog.LoadCountriesUseCase

class AppConfigViewModelFactory constructor(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The key, modelClass and SavedStateHandle are never consulted. Every call returns a new
        // AppConfigViewModel that uses fresh use cases and the locator's metaStore as its
        // repository.
        return AppConfigViewModel(
            RequestCodeUseCase(serviceLocator),
            serviceLocator.metaStore,
            LoadCountriesUseCase(serviceLocator)
        ) as T
    }
}
