/*
 * Wraps the applicant repository's access-token stream in an Either, keyed by the session token
 * read once when the use case is built. run returns the Flow itself, so only errors thrown while
 * obtaining it become a Left via handleError, while errors emitted later reach whoever collects
 * it.
 */
package app.documents4

import app.applicant.data.ApplicantRepository
import app.repository.CommonRepository
import app.core.SdkComponents
import app.either.Either
import app.usecase.ErrorMappingUseCase
import kotlinx.coroutines.flow.Flow

class FetchAccessTokenUseCase(
    commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository,
    private val accessToken: String
) : ErrorMappingUseCase<Flow<String?>, FetchAccessTokenUseCase.FetchAccessTokenParams>(commonRepository) {

    constructor(serviceLocator: SdkComponents) : this(
        serviceLocator.metaStore,
        serviceLocator.cacheRepo,
        serviceLocator.session.accessToken
    )

    override suspend fun run(params: FetchAccessTokenParams): Either<Exception, Flow<String?>> {
        return try {
            val token = applicantRepository.observeAccessToken(accessToken)
            Either.Right(token)
        } catch (error: Exception) {
            Either.Left(handleError(error))
        }
    }

    class FetchAccessTokenParams
}
