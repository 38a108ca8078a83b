/*
 * Configures the shared DocumentPickerViewModel for photo capture. It passes every dependency
 * through unchanged, with identityType becoming parentDocumentSubType. On construction it turns
 * canUsePhotoOrScan off and autoCaptureEnabled on.
 */
package app.documents3

import com.google.gson.Gson
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentInfo
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.data.model.IdentitySide
import logging.Logger
import app.errorlog.GetAppConfigUseCase
import app.errorlog.ReportErrorUseCase
import app.errorlog.UploadFileUseCase
import picker.DocumentPickerViewModel

internal class PhotoDocumentPickerViewModel(
    applicant: Applicant,
    type: DocumentType,
    identityType: String?,
    side: IdentitySide?,
    addDirectFileToCacheUseCase: UploadFileUseCase,
    sendLogUseCase: ReportErrorUseCase,
    getConfigUseCase: GetAppConfigUseCase,
    gson: Gson,
) : DocumentPickerViewModel(
    applicant = applicant,
    documentType = type,
    parentDocumentSubType = identityType,
    side = side,
    uploadUseCase = addDirectFileToCacheUseCase,
    reportUseCase = sendLogUseCase,
    getConfigUseCase = getConfigUseCase, gson = gson
) {

    init {
        Logger.info("Photo document picker is created")
        // Only the applicant's first document of this type is read, and only for the debug log;
        // with none, the log prints "null".
        val mrzDocType = applicant.documentsFor(type).firstOrNull()
        val mrzDocSubType = mrzDocType?.idDocSubType
        // Subclass init runs after the base constructor, so these writes override whatever the
        // base class set for both flags.
        canUsePhotoOrScan.value = false
        autoCaptureEnabled.value = true
        Logger.debug("SDK is using - ${mrzDocSubType?.let { DocumentInfo(it).toString() } ?: "null"}")
    }
}
