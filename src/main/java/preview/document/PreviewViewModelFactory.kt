/*
 * Creates the document preview view model for the saved-state ViewModel machinery. Each call
 * builds new use cases from the SdkComponents locator and takes metaStore, gson and
 * rotationDetector straight from it.
 */
package preview.document

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.SdkComponents
import app.documents4.IdDocumentUploader
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetApplicantUseCase
import app.errorlog.ReportErrorUseCase

class PreviewViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {
    /**
     * Returns PreviewCommonDocumentViewModel whatever modelClass is asked for; the unchecked cast
     * means a different requested type fails with ClassCastException where the result is used.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
        return PreviewCommonDocumentViewModel(
            getConfigUseCase = GetAppConfigUseCase(serviceLocator),
            getApplicantUseCase = GetApplicantUseCase(serviceLocator),
            savedStateHandle = state,
            uploadDocumentImagesUseCase = IdDocumentUploader(serviceLocator),
            sendLogUseCase = ReportErrorUseCase(serviceLocator),
            commonRepository = serviceLocator.metaStore,
            gson = serviceLocator.gson,
            rotationDetector = serviceLocator.rotationDetector
        ) as T
    }
}
