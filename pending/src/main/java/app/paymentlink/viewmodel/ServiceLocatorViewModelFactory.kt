/*
 * Builds the single view model type for a screen by creating each repository and use case from one
 * shared SdkComponents instance. It also passes along the SavedStateHandle that the saved-state
 * factory base class supplies.
 */
package app.paymentlink.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import androidx.savedstate.SavedStateRegistryOwner

import app.core.SdkComponents

import app.documents4.DocumentsRepository
import app.documents4.ExchangeState
import app.documents4.LoadApplicantUseCase

import app.errorlog.AgreementUseCase
import app.errorlog.GetApplicantUseCase
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetTranslationsUseCase
import app.errorlog.ReportErrorUseCase

class ServiceLocatorViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, args) {
    /**
     * modelClass is never consulted: whatever class is asked for, a ConversationUiState is
     * returned through an unchecked cast to T.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Each call constructs new repository and use case objects, while metaStore and gson are
        // taken directly from the shared locator.
        return ConversationUiState(
            handle,
            DocumentsRepository(serviceLocator),
            GetApplicantUseCase(serviceLocator),
            ExchangeState(serviceLocator),
            LoadApplicantUseCase(serviceLocator),
            GetTranslationsUseCase(serviceLocator),
            AgreementUseCase(serviceLocator),
            GetAppConfigUseCase(serviceLocator),
            ReportErrorUseCase(serviceLocator),
            serviceLocator.metaStore,
            serviceLocator.gson
        ) as T
    }

}
