/*
 * Fetches the agreement from the common repository and wraps it in an Either, passing any
 * exception through the inherited handleError into the Left side instead of throwing.
 */
package app.errorlog

import app.core.SdkComponents
import app.repository.CommonRepository
import app.either.Either
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.Agreement

class AgreementUseCase(commonRepository: CommonRepository) :
    ErrorMappingUseCase<Agreement, AgreementUseCase.AgreementParams>(commonRepository) {

    /**
     * Uses the SDK components' metaStore as the repository.
     */
    constructor(serviceLocator: SdkComponents): this(serviceLocator.metaStore)

    class AgreementParams

    override suspend fun run(params: AgreementParams): Either<Exception, Agreement> {
        return try {
            Either.Right(repository.agreement())
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }
}
