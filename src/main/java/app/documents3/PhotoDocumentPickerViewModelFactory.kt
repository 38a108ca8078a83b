/*
 * Builds PhotoDocumentPickerViewModel from saved-state arguments. The applicant, document type,
 * optional id document subtype and optional side are read under upper-case EXTRA_ keys. Upload,
 * error-report and config use cases are created fresh per instance, and all of them share
 * serviceLocator's Gson.
 */
package app.documents3

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.data.model.IdentitySide
import app.core.SdkComponents
import app.errorlog.GetAppConfigUseCase
import app.errorlog.ReportErrorUseCase
import app.errorlog.UploadFileUseCase

class PhotoDocumentPickerViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The non-null cast throws if EXTRA_APPLICANT is absent, so callers must always supply it.
        val applicant: Applicant = handle.get<Applicant>("EXTRA_APPLICANT") as Applicant
        // An absent type goes through orEmpty instead of throwing.
        val documentType: DocumentType =
            DocumentType(handle.get<String>("EXTRA_DOCUMENT_TYPE").orEmpty())
        val onlyIdDocType: String? = handle.get<String>("EXTRA_ONLY_ID_DOC")
        // The side string may be null, and so may the IdentitySide passed on.
        val documentSide: IdentitySide? =
            IdentitySide.fromValue(handle.get<String>("EXTRA_DOCUMENT_SIDE"))
        val gson = serviceLocator.gson
        // modelClass is never checked, so only PhotoDocumentPickerViewModel should be requested
        // here.
        @Suppress("UNCHECKED_CAST")
        return PhotoDocumentPickerViewModel(applicant,
            documentType,
            onlyIdDocType,
            documentSide,
            UploadFileUseCase(serviceLocator),
            ReportErrorUseCase(serviceLocator),
            GetAppConfigUseCase(serviceLocator),
            gson) as T
    }
}
