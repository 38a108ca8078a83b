/*
 * Verifies a code for the stored applicant: run reads the applicant id, passes it with the
 * verification id and code to the applicant repository, and wraps the response in an Either.
 */
package app.documents4

import app.applicant.data.ApplicantRepository
import app.repository.CommonRepository
import app.core.SdkComponents
import app.either.Either
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import identity.IdentityStorage

class SubmitCodeUseCase(
    commonRepository: CommonRepository,
    private val settingsRepository: IdentityStorage,
    private val applicantRepository: ApplicantRepository,
) : ErrorMappingUseCase<RequestCodeResponse, SubmitCodeUseCase.Params>(commonRepository) {

    constructor(serviceLocator: SdkComponents) : this(
        serviceLocator.metaStore,
        serviceLocator.preferences,
        serviceLocator.cacheRepo,
    )

    override suspend fun run(params: Params): Either<Exception, RequestCodeResponse> {
        return try {
            val applicantId = settingsRepository.getApplicantId()
            // A null response trips the !! and throws NullPointerException, which the catch below
            // returns as a Left like any other failure.
            val response = applicantRepository.verifyCode(applicantId, params.verificationId, params.code)!!
            Either.Right(response)
        } catch (error: Exception) {
            // The failure is returned as is, without the shared error handling
            return Either.Left(error)
        }
    }

    data class Params(
        val verificationId: String,
        val code: String
    )
}
