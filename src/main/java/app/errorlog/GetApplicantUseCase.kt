/*
 * Fetches the current applicant, taking the applicant id from identity storage on every run. force
 * is passed through to the repository. An exception from either the id lookup or the fetch becomes
 * Either.Left via handleError.
 */
package app.errorlog

import app.core.SdkComponents
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.Applicant
import identity.IdentityStorage

internal class GetApplicantUseCase(
    commonRepository: CommonRepository,
    private val settingsRepository: IdentityStorage
) : ErrorMappingUseCase<Applicant, GetApplicantUseCase.GetApplicantParams>(commonRepository) {

    override suspend fun run(params: GetApplicantUseCase.GetApplicantParams): Either<Exception, Applicant> {
        return try {
            val applicantId = settingsRepository.getApplicantId()
            Either.Right(
                repository.getApplicant(
                    applicantId,
                    params.force
                )
            )
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }

    constructor(serviceLocator: SdkComponents) :
        this(serviceLocator.getMetaStore(), serviceLocator.getPreferences())

    /**
     * force defaults to false when callers construct params without arguments.
     */
    class GetApplicantParams(val force: Boolean = false)
}
