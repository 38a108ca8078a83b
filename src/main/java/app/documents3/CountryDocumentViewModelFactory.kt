/*
 * Creates CountryDocumentViewModel with the SavedStateHandle supplied by
 * AbstractSavedStateViewModelFactory, where args act as defaults. Both use cases are built fresh
 * from serviceLocator on each create call.
 */
package app.documents3

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.SdkComponents
import app.errorlog.LoadCountriesUseCase
import app.errorlog.LoadDocumentsUseCase

/**
 * Factory for a [CountryDocumentViewModel].
 */
class CountryDocumentViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(
        key: String, modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // modelClass is never checked, so this factory must only be asked for a
        // CountryDocumentViewModel.
        @Suppress("UNCHECKED_CAST")
        return CountryDocumentViewModel(
            savedStateHandle = handle,
            countriesUseCase = LoadCountriesUseCase(serviceLocator),
            documentsUseCase = LoadDocumentsUseCase(serviceLocator)
        ) as T
    }
}
