/*
 * View model for previewing a common document. It only passes its dependencies on to
 * BasePreviewViewModel, then logs its creation and calls start(), so the base class's start logic
 * runs as soon as the factory builds it.
 */
package preview.document

import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import logging.Logger
import preview.BasePreviewViewModel
import app.repository.CommonRepository
import rotation.RotationDetector
import app.documents4.IdDocumentUploader
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetApplicantUseCase
import app.errorlog.ReportErrorUseCase

internal class PreviewCommonDocumentViewModel(
    getConfigUseCase: GetAppConfigUseCase,
    getApplicantUseCase: GetApplicantUseCase,
    savedStateHandle: SavedStateHandle,
    uploadDocumentImagesUseCase: IdDocumentUploader,
    sendLogUseCase: ReportErrorUseCase,
    commonRepository: CommonRepository,
    gson: Gson,
    rotationDetector: RotationDetector
) : BasePreviewViewModel(getConfigUseCase, getApplicantUseCase, savedStateHandle, commonRepository, uploadDocumentImagesUseCase, sendLogUseCase, gson, rotationDetector) {
    /**
     * Runs after the base constructor, so start() sees the base class's fields already set.
     */
    init {
        Logger.log("Preview Common Document is created")
        start()
    }
}
