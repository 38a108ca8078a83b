/*
 * Builds an editable list of applicant data items from the loaded applicant and config, checks the
 * edited values on submit and uploads them. loadFormState filters the config's country map,
 * publishes config metadata, and fills items from the document set whose type matches the current
 * document. The UI observes these through the LiveData getters. submitFields validates every item
 * and stops with a list of errors if any fail. Otherwise it builds a field map with a nested
 * address entry, fetches the applicant again, lists stored values that the user cleared, and
 * uploads everything, finishing on success.
 */
package applicant.form

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.either.Either
import app.errorlog.GetAppConfigUseCase
import app.errorlog.GetApplicantUseCase
import base.Event
import app.documents4.UploadApplicantDataUseCase
import app.repository.CommonRepository
import com.zallavo.wallet.R
import applicant.base.BaseApplicantViewModel
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.ApplicantDataField
import com.ixrevan.sns.core.data.model.FieldName
import com.ixrevan.sns.core.data.model.countriesOf
import com.ixrevan.sns.core.data.model.metadataOf
import com.ixrevan.sns.core.data.model.remote.Metavalue
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Only the upload use case is kept as a property; the other dependencies go to the base class,
 * whose getters (getConfig, getApplicant, getDocument) this class reads throughout.
 */
internal class ApplicantDataViewModel(
    savedStateHandle: SavedStateHandle,
    getConfigUseCase: GetAppConfigUseCase,
    getApplicantUseCase: GetApplicantUseCase,
    commonRepository: CommonRepository,
    private val uploadApplicantDataUseCase: UploadApplicantDataUseCase
) : BaseApplicantViewModel(savedStateHandle, getConfigUseCase, getApplicantUseCase, commonRepository) {

    /**
     * Holds one entry per standard field followed by one per custom field of the matching document
     * set.
     */
    private val items = MutableLiveData<List<ApplicantData>>()
    /**
     * Replaced with the complete error list each time a submit fails validation.
     */
    private val errors = MutableLiveData<List<ApplicantDataError>>()
    private val metadata = MutableLiveData<Map<String, String>>()
    /**
     * Holds the config country map after include and exclude filtering; it is left unset when the
     * config has no country map.
     */
    private val filteredFields = MutableLiveData<Map<String, String>>()

    init {
        loadData()
    }

    /**
     * Uses the ISO date form that dob values are read in and written back in; Locale.US keeps the
     * digits and parsing independent of the device locale.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Turns a stored ISO date into the device's default date style. For example, "1990-05-17"
     * shows as "May 17, 1990" under a US locale. Any parse failure gives null, so the item shows
     * empty.
     */
    private fun formatDateForDisplay(value: String): String? {
        return try {
            isoDateFormat.parse(value)?.let(DateFormat.getDateInstance()::format)
        } catch (err: Exception) {
            null
        }
    }

    /**
     * Takes the first metadata entry whose key equals the field name; it gives null when the
     * applicant has no metadata or no key matches.
     */
    private fun findCustomFieldValue(applicant: Applicant, field: ApplicantDataField.CustomField): String? {
        return applicant.metadata?.firstOrNull { it.key == field.name }?.value
    }

    /**
     * Reads the stored value for a standard field. Country falls back to the first address's entry
     * under the same key, and address parts come only from the first address. Names not listed
     * give null.
     */
    private fun getFieldValue(applicant: Applicant, field: ApplicantDataField.Field): String? {
        return when (field.name) {
            FieldName.firstName -> applicant.info?.firstName
            FieldName.lastName -> applicant.info?.lastName
            FieldName.middleName -> applicant.info?.middleName
            FieldName.phone -> applicant.phone
            FieldName.countryOfBirth -> applicant.info?.countryOfBirth
            FieldName.stateOfBirth -> applicant.info?.stateOfBirth
            FieldName.placeOfBirth -> applicant.info?.placeOfBirth
            FieldName.legalName -> applicant.info?.legalName
            FieldName.gender -> applicant.info?.gender
            FieldName.nationality -> applicant.info?.nationality
            FieldName.country -> applicant.info?.run { country ?: addresses?.firstOrNull()?.get(field.name.value) }
            FieldName.dob -> applicant.info?.dob?.let(::formatDateForDisplay)
            FieldName.email -> applicant.email

            FieldName.buildingNumber,
            FieldName.flatNumber,
            FieldName.postCode,
            FieldName.state,
            FieldName.street,
            FieldName.subStreet,
            FieldName.town -> applicant.info?.addresses?.firstOrNull()?.get(field.name.value)

            else -> null
        }
    }

    /**
     * True when the user emptied a plain standard field that still has a stored value, so submit
     * can name it as cleared.
     */
    private fun isRequiredFieldMissing(field: ApplicantDataField, applicant: Applicant, value: String): Boolean {
        return (field is ApplicantDataField.Field) && field.isPlainField() &&
            value.isEmpty() && !getFieldValue(applicant, field).isNullOrEmpty()
    }

    /**
     * Same test as isRequiredFieldMissing, but for fields where isSpecialField holds; submit sends
     * these names as a separate list.
     */
    private fun isSecondaryFieldMissing(field: ApplicantDataField, applicant: Applicant, value: String): Boolean {
        return (field is ApplicantDataField.Field) && field.isSpecialField() &&
            value.isEmpty() && !getFieldValue(applicant, field).isNullOrEmpty()
    }

    /**
     * Returns a string resource id or null. Blank input, whitespace included, fails a required
     * custom field, whereas standard fields test only for empty.
     */
    private fun validateCustomField(field: ApplicantDataField.CustomField, value: String): Int? {
        return if (value.isBlank() && field.isRequired) {
            R.string.sns_data_error_fieldIsRequired
        } else {
            null
        }
    }

    /**
     * Branches are tried in order, so an empty required field reports required before any format
     * check. A dob is parsed in the same default-locale style used for display and is malformed if
     * it cannot be parsed or is not before the current moment. Empty optional dob and email values
     * pass.
     */
    private fun validateStandardField(field: ApplicantDataField.Field, value: String): Int? {
        return when {
            field.isRequired && value.isEmpty() -> R.string.sns_data_error_fieldIsRequired
            (field.name == FieldName.dob) && value.isNotEmpty() -> try {
                val dateValue = DateFormat.getDateInstance().parse(value)
                val currentDate = Calendar.getInstance().time
                if (dateValue != null && dateValue >= currentDate) {
                    R.string.sns_data_error_fieldIsMalformed
                } else {
                    null
                }
            } catch (err: Exception) {
                R.string.sns_data_error_fieldIsMalformed
            }
            (field.name == FieldName.email) && value.isNotEmpty() ->
                if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                    R.string.sns_data_error_fieldIsMalformed
                } else {
                    null
                }

            else -> null
        }
    }

    /**
     * Dispatches on the field subtype, returning a string resource id or null.
     */
    private fun validateField(field: ApplicantDataField, value: String): Int? {
        return when (field) {
            is ApplicantDataField.Field -> validateStandardField(field, value)
            is ApplicantDataField.CustomField -> validateCustomField(field, value)
        }
    }

    /**
     * Reverses formatDateForDisplay for dob, so "May 17, 1990" becomes "1990-05-17"; other fields
     * pass through unchanged. submitFields calls this only after validation has already rejected
     * unparseable dates.
     */
    private fun toIsoDateValue(field: ApplicantDataField.Field, value: String): String? {
        return if (field.name == FieldName.dob) {
            DateFormat.getDateInstance()
                .parse(value)
                ?.let(isoDateFormat::format)
        } else {
            value
        }
    }

    override fun loadFormState() {
        // First keeps only keys listed in includedCountries when that list is non-empty, then drops
        // keys listed in excludedCountries. Example: {a,b,c} with [a,b] and [b] gives {a}.
        val metadataMap = getConfig().countriesOf()?.let { map ->
            if (!getApplicant().requiredIdDocs.includedCountries.isNullOrEmpty()) {
                map.filterKeys { getApplicant().requiredIdDocs.includedCountries?.contains(it) ?: false }
            } else {
                map
            }
        }?.let { map ->
            if (!getApplicant().requiredIdDocs.excludedCountries.isNullOrEmpty()) {
                map.filterKeys { !(getApplicant().requiredIdDocs.excludedCountries?.contains(it) ?: false) }
            } else {
                map
            }
        }

        // Leaves the previous value in place when the config has no country map.
        if (metadataMap != null) {
            filteredFields.value = metadataMap
        }

        getConfig().metadataOf()?.let(metadata::setValue)

        // Picks the first document set whose type matches the current document; with no match the
        // screen finishes without ever showing content.
        val dataType = getApplicant().requiredIdDocs.docSets.firstOrNull { it.idDocSetType == getDocument().type }
        if (dataType == null) {
            finish()
            return
        }

        // Missing stored values become empty strings so that every field gets an item.
        val items = mutableListOf<ApplicantData>()
        dataType.fields?.forEach { field ->
            items.add(ApplicantData(field, getFieldValue(getApplicant(), field).orEmpty()))
        }
        dataType.customFields?.forEach { field ->
            items.add(ApplicantData(field, findCustomFieldValue(getApplicant(), field).orEmpty()))
        }

        // Content is shown only after the items are published.
        this.items.value = items
        loadingProgress().value = false
        contentVisible().value = true
    }

    fun getFilteredFields(): LiveData<Map<String, String>> = filteredFields
    fun getErrors(): LiveData<List<ApplicantDataError>> = errors
    fun getItems(): LiveData<List<ApplicantData>> = items
    fun getMetadata(): LiveData<Map<String, String>> = metadata

    /**
     * The fields sequence is traversed twice, by validation and by partition, so it must be
     * re-iterable. The submit button stays disabled until every path below resets it.
     */
    fun submitFields(fields: Sequence<ApplicantData>) {
        viewModelScope.launch {
            submitProgress().value = true
            submitEnabled().value = false

            // Collects an error for every failing item rather than stopping at the first.
            val validationErrors = fields.mapNotNull { item ->
                validateField(item.field, item.value)?.let {
                    ApplicantDataError(item.field, it)
                }
            }.toList()

            if (validationErrors.isNotEmpty()) {
                errors.value = validationErrors
                submitProgress().value = false
                submitEnabled().value = true
                return@launch
            }

            val (standardFields, customFields) = fields.partition {
                it.field is ApplicantDataField.Field
            }

            // Keeps non-empty standard values keyed by field name in submission order; dob is
            // rewritten to ISO, and a null conversion becomes "".
            val fieldValues = standardFields
                .filter { it.value.isNotEmpty() }
                .associateTo(LinkedHashMap<String, Any>()) {
                    val field = (it.field as ApplicantDataField.Field)
                    field.name.value to (toIsoDateValue(field, it.value) ?: "")
                }

            // Address parts also stay in fieldValues at the top level; this copy only groups them.
            val addresses = standardFields
                .filter { it.value.isNotEmpty() && (it.field as? ApplicantDataField.Field)?.isAddressField() == true }
                .map { (it.field as ApplicantDataField.Field).name.value to it.value }
                .toMap()
                .toMutableMap()

            // Country joins the group only when some address part is present, and its value is
            // copied even if empty. For example, street "Main" with country "X" gives addresses =
            // [{street=Main, country=X}].
            if (addresses.isNotEmpty()) {
                standardFields.firstOrNull { (it.field as? ApplicantDataField.Field)?.name == FieldName.country }
                    ?.let { addresses[FieldName.country.value] = it.value }
                fieldValues["addresses"] = listOf(addresses)
            }

            // The applicant is fetched again so that the cleared-field checks below compare
            // against current stored values.
            val applicantResult = getApplicantUseCase().execute(GetApplicantUseCase.GetApplicantParams())
            val applicant = when (applicantResult) {
                is Either.Right -> applicantResult.b
                else -> null
            }

            if (applicant == null) {
                // Any result that is not Right is treated as Left.
                errorEvents().value = Event((applicantResult as Either.Left).a)
                submitProgress().value = false
                submitEnabled().value = true
                return@launch
            }
            updateApplicant(applicant)

            // takeIf turns an empty list into null, so the upload gets null rather than an empty
            // list.
            val submittedSpecialFields = standardFields
                .filter { isSecondaryFieldMissing(it.field, getApplicant(), it.value) }
                .map { (it.field as ApplicantDataField.Field).name.value }
                .takeIf(List<*>::isNotEmpty)

            val requiredFields = standardFields
                .filter { isRequiredFieldMissing(it.field, getApplicant(), it.value) }
                .map { (it.field as ApplicantDataField.Field).name.value }
                .takeIf(List<*>::isNotEmpty)

            // Custom fields are sent as metavalues even when their value is empty.
            val metadata = customFields
                .map { Metavalue((it.field as ApplicantDataField.CustomField).name, it.value) }

            when (val uploadResult = uploadApplicantDataUseCase.execute(
                UploadApplicantDataUseCase.UploadApplicantDataParams(
                    fieldValues,
                    submittedSpecialFields,
                    metadata,
                    requiredFields
                )
            )) {
                is Either.Right -> finish()
                is Either.Left -> errorEvents().value = Event(uploadResult.a)
            }
            // Progress and the button are reset after either outcome, including after finish().
            submitProgress().value = false
            submitEnabled().value = true
        }
    }

    data class ApplicantData(val field: ApplicantDataField, val value: String)
    /**
     * error holds a string resource id returned by validateField.
     */
    data class ApplicantDataError(val field: ApplicantDataField, val error: Int)
}
