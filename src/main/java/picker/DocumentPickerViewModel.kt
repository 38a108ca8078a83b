package picker

import androidx.lifecycle.MutableLiveData
import app.errorlog.GetAppConfigUseCase
import app.errorlog.ReportErrorUseCase
import app.errorlog.UploadFileUseCase
import base.BaseViewModel
import com.google.gson.Gson
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.data.model.IdentitySide

/**
 * The base of the screens that pick a document's picture for the applicant: by default the user
 * may take a photo or pick a scan, and the camera waits for the shutter.
 */
internal abstract class DocumentPickerViewModel(
    protected val applicant: Applicant,
    protected val documentType: DocumentType,
    protected val parentDocumentSubType: String?,
    protected val side: IdentitySide?,
    protected val uploadUseCase: UploadFileUseCase,
    protected val reportUseCase: ReportErrorUseCase,
    protected val getConfigUseCase: GetAppConfigUseCase,
    protected val gson: Gson,
) : BaseViewModel() {

    /** Whether the user may choose between a photo and a picked scan. */
    val canUsePhotoOrScan = MutableLiveData(true)

    /** Whether the camera takes the picture by itself once the document is in the frame. */
    val autoCaptureEnabled = MutableLiveData(false)
}
