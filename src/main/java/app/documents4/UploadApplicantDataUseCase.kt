package app.documents4

import app.applicant.data.ApplicantRepository
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.FieldName
import com.ixrevan.sns.core.data.model.isSpecialField
import com.ixrevan.sns.core.data.model.remote.Metavalue
import identity.IdentityStorage

/**
 * Sends what the applicant typed in a data form: the e-mail and phone (the special fields) and the
 * custom fields go on the applicant, every other field into its info; the fields the applicant
 * cleared are unset in the same place.
 */
internal class UploadApplicantDataUseCase(
    commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository,
    private val settingsRepository: IdentityStorage,
) : ErrorMappingUseCase<Any, UploadApplicantDataUseCase.UploadApplicantDataParams>(commonRepository) {

    override suspend fun run(params: UploadApplicantDataParams): Either<Exception, Any> {
        val applicantId = settingsRepository.getApplicantId()
        val infoFields = params.fields.filterKeys { !it.isSpecialField() }
        if (infoFields.isNotEmpty() || !params.unsetFields.isNullOrEmpty()) {
            applicantRepository.updateInfo(applicantId, infoFields, params.unsetFields)
        }
        val email = params.fields[FieldName.email.value] as String?
        val phone = params.fields[FieldName.phone.value] as String?
        if (email != null || phone != null || params.metadata.isNotEmpty() || !params.unsetSpecialFields.isNullOrEmpty()) {
            applicantRepository.updateApplicant(applicantId, email, phone, params.metadata, params.unsetSpecialFields)
        }
        return Either.Right(Any())
    }

    class UploadApplicantDataParams(
        val fields: Map<String, Any>,
        val unsetSpecialFields: List<String>?,
        val metadata: List<Metavalue>,
        val unsetFields: List<String>?
    )
}
