/*
 * Drives the code-entry step. It checks an entered one-time code for an action and requests a
 * fresh code for a phone number. Both methods launch in viewModelScope, unwrap the use case's
 * Either, and post the exception or the response to their own pair of LiveData fields. The two
 * calls are independent, so overlapping calls each post their own result in whatever order they
 * finish.
 */
package app.verification.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import usecase.RequestCodeUseCase
import app.documents4.SubmitCodeUseCase
import app.either.Either
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import kotlinx.coroutines.launch
import sdk.viewmodel.SdkBaseViewModel

internal class CodeCheckViewModel(
    val checkCodeUseCase: SubmitCodeUseCase,
    val requestCodeUseCase: RequestCodeUseCase
) : SdkBaseViewModel() {

    val checkCodeError = MutableLiveData<Exception>()
    val checkCodeResult = MutableLiveData<RequestCodeResponse>()

    val requestCodeError = MutableLiveData<Exception>()
    val requestCodeResult = MutableLiveData<RequestCodeResponse>()
    private val stringResult = MutableLiveData<String>()

    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var response: RequestCodeResponse

    fun checkCode(
        actionId: String,
        otp: String
    ) {
        viewModelScope.launch {
            // Submission results are kept apart from resend results, so a failed resend never
            // appears as a wrong-code error.
            when (val result = checkCodeUseCase.execute(SubmitCodeUseCase.Params(actionId, otp))) {
                is Either.Left -> checkCodeError.value = result.a
                is Either.Right -> checkCodeResult.value = result.b
            }
        }
    }

    fun requestCode(
        actionId: String,
        contactPhone: String
    ) {
        viewModelScope.launch {
            when (val result = requestCodeUseCase.requestCode(RequestCodeUseCase.RequestCodeParams(actionId, contactPhone))) {
                is Either.Left -> requestCodeError.value = result.a
                is Either.Right -> requestCodeResult.value = result.b
            }
        }
    }
}
