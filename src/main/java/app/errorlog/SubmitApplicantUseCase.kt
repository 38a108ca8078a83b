/*
 * Submits an applicant together with an agreement through the repository. It returns the applicant
 * the repository gives back as Either.Right, or the exception mapped by handleError as
 * Either.Left.
 */
package app.errorlog

import app.core.SdkComponents
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.Agreement
import com.ixrevan.sns.core.data.model.Applicant

internal class SubmitApplicantUseCase(
    commonRepository: CommonRepository
) : ErrorMappingUseCase<Applicant, SubmitApplicantUseCase.SubmitApplicantParams>(commonRepository) {

    override suspend fun run(params: SubmitApplicantUseCase.SubmitApplicantParams): Either<Exception, Applicant> {
        return try {
            Either.Right(
                repository.submitApplicant(
                    params.applicant,
                    params.agreement
                )
            )
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }

    constructor(serviceLocator: SdkComponents) :
        this(
            serviceLocator.getMetaStore()
        )

    /**
     * Both values are required.
     */
    class SubmitApplicantParams(val applicant: Applicant, val agreement: Agreement)
}
