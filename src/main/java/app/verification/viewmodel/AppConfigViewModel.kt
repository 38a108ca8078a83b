/*
 * Loads the app configuration together with the country list, and asks for a verification code to
 * be sent for an action. Each public method launches a coroutine in viewModelScope and reports
 * only through LiveData. loadConfig posts one LoadedData pair on success. requestCode posts either
 * the response or the exception. Results arrive asynchronously, so observers should be attached
 * before the calls are made.
 */
package app.verification.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import usecase.RequestCodeUseCase
import app.either.Either
import app.errorlog.CountryResultData
import app.errorlog.LoadCountriesUseCase
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import logging.Logger
import app.repository.CommonRepository
import kotlinx.coroutines.launch
import base.Event
import sdk.viewmodel.SdkBaseViewModel

internal class AppConfigViewModel(
    val requestCodeUseCase: RequestCodeUseCase,
    val commonRepository: CommonRepository,
    val countriesUseCase: LoadCountriesUseCase
) : SdkBaseViewModel() {

    /**
     * Only requestCode failures land here. loadConfig failures are posted to errorMutable instead.
     */
    val loadError = MutableLiveData<Exception>()
    val loadedData = MutableLiveData<LoadedData>()
    val requestCodeResult = MutableLiveData<RequestCodeResponse>()

    fun loadConfig() {
        viewModelScope.launch {
            try {
                // Countries are fetched before the config, one after the other. If either step
                // throws, nothing is posted to loadedData, so observers never see a partial pair.
                val countriesData = countriesUseCase.execute(Unit)
                val config = commonRepository.getAppConfig(null, false)
                loadedData.value = LoadedData(config, countriesData)
            } catch (e: Exception) {
                // Failures go to the shared error stream of the base view model
                Logger.error(e)
                errorMutable.value = Event(e)
            }
        }
    }

    fun requestCode(
        actionId: String,
        contactPhone: String
    ) {
        viewModelScope.launch {
            // Failures come back as Either.Left rather than being thrown, which is why there is no
            // try/catch here.
            when (val result = requestCodeUseCase.requestCode(RequestCodeUseCase.RequestCodeParams(actionId, contactPhone))) {
                is Either.Left -> loadError.value = result.a
                is Either.Right -> requestCodeResult.value = result.b
            }
        }
    }

    /**
     * Bundles both loaded values so a single observer callback receives them together.
     */
    data class LoadedData(val appConfig: AppConfig, val countriesData: CountryResultData)
}
