package usecase

import app.applicant.data.ApplicantRepository
import app.core.SdkComponents
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase
import app.verification.viewmodel.ContactType
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCode
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse

/**
 * Asks for a confirmation code to be sent to the given phone for the given action; the counterpart
 * of SubmitCodeUseCase, which checks the code.
 */
class RequestCodeUseCase(
    commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository,
) : ErrorMappingUseCase<RequestCodeResponse, RequestCodeUseCase.RequestCodeParams>(commonRepository) {

    constructor(serviceLocator: SdkComponents) : this(serviceLocator.metaStore, serviceLocator.cacheRepo)

    /** Failures, mapped through the shared error handling, come back as Left. */
    suspend fun requestCode(params: RequestCodeParams): Either<Exception, RequestCodeResponse> = execute(params)

    override suspend fun run(params: RequestCodeParams): Either<Exception, RequestCodeResponse> =
        Either.Right(applicantRepository.sendCode(params.actionId, RequestCode(ContactType.PHONE.type, params.contactPhone))!!)

    data class RequestCodeParams(
        val actionId: String,
        val contactPhone: String
    )
}
