/*
 * Backs the country and document selection screen. Countries come from a cold flow exposed as
 * LiveData. Picking a country loads documents on viewModelScope into a StateFlow. Picking a
 * document pairs the latest result's currentCountryKey with a DocumentInfo, so selectDocument has
 * effect only after selectCountry has produced a keyed result. Failures of either load are logged
 * and published through errorMutable as an Event.
 */
package app.documents3

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentInfo
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.errorlog.CountryResultData as CountryResult
import app.errorlog.LoadCountriesUseCase
import app.errorlog.LoadDocumentsUseCase
import app.errorlog.LoadDocumentsUseCase.Result as DocumentsResult
import app.errorlog.LoadDocumentsUseCase.LoadDocumentsParams
import base.BaseViewModel
import base.Event

/**
 * ViewModel for the country and document selection screen.
 */
internal class CountryDocumentViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val countriesUseCase: LoadCountriesUseCase,
    private val documentsUseCase: LoadDocumentsUseCase
) : BaseViewModel() {

    /**
     * The flow is cold: the use case runs when the countries LiveData starts collecting, not at
     * construction.
     */
    private val countriesFlow = flow {
        try {
            emit(countriesUseCase.execute(Unit))
        } catch (e: Exception) {
            Logger.error(e)
            errorMutable.value = Event(e)
        }
    }

    private val countries: LiveData<CountryResult> = countriesFlow.asLiveData()

    /**
     * The flow starts with a default DocumentsResult, so observers get a value before any country
     * is chosen.
     */
    private val documentsFlow = MutableStateFlow(DocumentsResult())
    private val documents: LiveData<DocumentsResult> = documentsFlow.asLiveData()

    /**
     * This stays null until a document is chosen; the pair holds the country key and the chosen
     * document.
     */
    private val selectedDocumentFlow = MutableStateFlow<Pair<String, DocumentInfo>?>(null)
    private val selectedDocument = selectedDocumentFlow.asLiveData()

    /**
     * Emits the loaded countries.
     */
    fun getCountries(): LiveData<CountryResult> {
        return countries
    }

    /**
     * Emits the list of documents.
     */
    fun getDocuments(): LiveData<DocumentsResult> {
        return documents
    }

    /**
     * Emits the selected document.
     */
    fun getSelectedDocument(): LiveData<Pair<String, DocumentInfo>?> {
        return selectedDocument
    }

    /**
     * Called when the user selects a country.
     *
     * @param countryName Name of the selected country.
     */
    fun selectCountry(countryName: String) {
        // Each selection launches its own coroutine, and the last load to finish sets the
        // documents. Loads still running are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                Logger.debug("onCountrySelected: $countryName")
                Logger.debug("Documents: $documents")
                // Applicant and document type are read from the saved-state handle on every call,
                // and either may be null.
                val params = LoadDocumentsParams(
                    countryName = countryName,
                    extraApplicant = savedStateHandle["extra_applicant"] as Applicant?,
                    extraDocumentType = savedStateHandle["extra_document_type"] as String?,
                )

                val documentsResult = documentsUseCase.execute(params)
                documentsFlow.value = documentsResult
            } catch (e: Exception) {
                Logger.error(e)
                errorMutable.value = Event(e)
            }
        }
    }

    /**
     * Called when the user selects a document.
     *
     * @param document Subtype of the selected document.
     */
    fun selectDocument(document: String) {
        // The LiveData's current value is read here, and asLiveData only fills it while observed.
        // With no result or no key the call does nothing. For example, key "DEU" and "PASSPORT"
        // give ("DEU", DocumentInfo("PASSPORT")).
        documents.value?.currentCountryKey?.let {
            selectedDocumentFlow.value = it to DocumentInfo(document)
        }
    }
}
