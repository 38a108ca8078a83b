package viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.core.SdkComponents
import app.documents4.IdDocumentUploader
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetApplicantUseCase
import app.errorlog.ReportErrorUseCase
import androidx.savedstate.SavedStateRegistryOwner
import preview.document.PreviewCommonDocumentViewModel

/**
 * args become the default values of the SavedStateHandle passed to create.
 */
internal class ProductsViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle
    ): T {
        // Key and modelClass are ignored, and a new PreviewCommonDocumentViewModel is built on every call. The
        // unchecked cast holds only when PreviewCommonDocumentViewModel is requested; otherwise the caller gets
        // ClassCastException.
        return PreviewCommonDocumentViewModel(
            GetAppConfigUseCase(serviceLocator),
            GetApplicantUseCase(serviceLocator),
            state,
            IdDocumentUploader(serviceLocator),
            ReportErrorUseCase(serviceLocator),
            serviceLocator.metaStore,
            serviceLocator.gson,
            serviceLocator.rotationDetector
        ) as T
    }
}
