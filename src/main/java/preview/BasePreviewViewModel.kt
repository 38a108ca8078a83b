/*
 * start runs in the view model's scope. It sets loading, then loads the config and afterwards the
 * applicant. Each failure is posted to the error stream as an Event, and loading is cleared at the
 * end. Subclasses read config and applicant, which only start sets.
 */
package preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.documents4.DocumentUploader
import app.either.Either
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetApplicantUseCase
import app.errorlog.ReportErrorUseCase
import app.repository.CommonRepository
import base.BaseViewModel
import base.Event
import com.google.gson.Gson
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.model.Applicant
import kotlinx.coroutines.launch
import rotation.RotationDetector

/**
 * The base of the screens that preview a captured document before it is sent: start loads the
 * flow's config and the applicant the document belongs to; a failure goes to the error stream.
 */
internal abstract class BasePreviewViewModel(
    private val getConfigUseCase: GetAppConfigUseCase,
    private val getApplicantUseCase: GetApplicantUseCase,
    protected val savedStateHandle: SavedStateHandle,
    protected val commonRepository: CommonRepository,
    protected val uploader: DocumentUploader<*>,
    protected val reportUseCase: ReportErrorUseCase,
    protected val gson: Gson,
    protected val rotationDetector: RotationDetector,
) : BaseViewModel() {

    /**
     * Both stay null until their load succeeds; a failed load leaves the earlier value, null on
     * the first run, so subclasses must handle null.
     */
    protected var config: AppConfig? = null
        private set
    protected var applicant: Applicant? = null
        private set

    fun start() {
        viewModelScope.launch {
            loadingMutable.value = true
            when (val result = getConfigUseCase.execute(GetAppConfigUseCase.GetAppConfigParams())) {
                is Either.Right -> config = result.b
                is Either.Left -> errorMutable.value = Event(result.a)
            }
            // A config failure does not stop this load; each failure is posted on its own.
            when (val result = getApplicantUseCase.execute(GetApplicantUseCase.GetApplicantParams())) {
                is Either.Right -> applicant = result.b
                is Either.Left -> errorMutable.value = Event(result.a)
            }
            // This runs after both loads, whatever they returned.
            loadingMutable.value = false
        }
    }
}
