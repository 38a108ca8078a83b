/*
 * Loads, in order, the flow's config and then the applicant inside viewModelScope. It stops at the
 * first Either.Left by posting it to the error stream inherited from BaseViewModel. Only when both
 * loads succeed does it call the subclass's loadFormState. The results sit in lateinit fields read
 * through getConfig and getApplicant, while the document is read from the SavedStateHandle. The
 * progress and visibility LiveData are handed out mutable, so both the subclass and the screen can
 * drive them.
 */
package applicant.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.either.Either
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetApplicantUseCase
import app.repository.CommonRepository
import base.BaseViewModel
import base.Event
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import kotlinx.coroutines.launch

/**
 * The base of the forms that ask the applicant's own data for one document (the document under
 * EXTRA_DOCUMENT): loadData loads the flow's config and the applicant, then the form fills itself
 * in loadFormState; finish tells the screen, through the success stream, that it is done.
 */
internal abstract class BaseApplicantViewModel(
    protected val savedStateHandle: SavedStateHandle,
    private val configUseCase: GetAppConfigUseCase,
    private val applicantUseCase: GetApplicantUseCase,
    protected val commonRepository: CommonRepository,
) : BaseViewModel() {

    /**
     * Set only by loadData, and the applicant also by updateApplicant; reading either through its
     * getter before that throws UninitializedPropertyAccessException.
     */
    private lateinit var config: AppConfig
    private lateinit var applicant: Applicant

    /**
     * The screen starts out loading with its content hidden; nothing in this class switches them
     * back, and loadData only sets this loading side again.
     */
    private val loadingProgress = MutableLiveData(true)
    private val contentVisible = MutableLiveData(false)
    private val submitProgress = MutableLiveData(false)
    private val submitEnabled = MutableLiveData(true)

    /** Fills the form from getConfig(), getApplicant() and getDocument(); runs once both loaded. */
    protected abstract fun loadFormState()

    protected fun loadData() {
        viewModelScope.launch {
            loadingProgress.value = true
            contentVisible.value = false
            // A config failure returns before the applicant is requested, so loadFormState is not
            // called.
            when (val result = configUseCase.execute(GetAppConfigUseCase.GetAppConfigParams())) {
                is Either.Right -> config = result.b
                is Either.Left -> {
                    errorMutable.value = Event(result.a)
                    return@launch
                }
            }
            when (val result = applicantUseCase.execute(GetApplicantUseCase.GetApplicantParams())) {
                is Either.Right -> applicant = result.b
                is Either.Left -> {
                    errorMutable.value = Event(result.a)
                    return@launch
                }
            }
            loadFormState()
        }
    }

    fun getConfig(): AppConfig = config

    fun getApplicant(): Applicant = applicant

    fun updateApplicant(applicant: Applicant) {
        this.applicant = applicant
    }

    /**
     * Throws IllegalArgumentException if the screen was opened without a document under
     * EXTRA_DOCUMENT.
     */
    fun getDocument(): Document = requireNotNull(savedStateHandle.get<Document>(EXTRA_DOCUMENT))

    fun getApplicantUseCase(): GetApplicantUseCase = applicantUseCase

    fun loadingProgress(): MutableLiveData<Boolean> = loadingProgress

    fun contentVisible(): MutableLiveData<Boolean> = contentVisible

    fun submitProgress(): MutableLiveData<Boolean> = submitProgress

    fun submitEnabled(): MutableLiveData<Boolean> = submitEnabled

    fun errorEvents(): MutableLiveData<Event<Exception>> = errorMutable

    fun finish() {
        // Wraps a new Any on each call, so two calls post two distinct events.
        successMutable.value = Event(Any())
    }

    companion object {
        const val EXTRA_DOCUMENT = "EXTRA_DOCUMENT"
    }
}
