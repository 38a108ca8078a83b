/*
 * Loads the app configuration for the session's flow name from the repository. It returns it as
 * Either.Right, or any exception mapped through handleError as Either.Left. GetAppConfigParams
 * carries nothing.
 */
package app.errorlog

import app.core.SdkComponents
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.AppConfig

internal class GetAppConfigUseCase(
    commonRepository: CommonRepository,
    private val flowName: String?
) : ErrorMappingUseCase<AppConfig, GetAppConfigUseCase.GetAppConfigParams>(commonRepository) {

    override suspend fun run(params: GetAppConfigUseCase.GetAppConfigParams): Either<Exception, AppConfig> {
        return try {
            Either.Right(
                repository.getAppConfig(flowName)
            )
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }

    /**
     * Reads the flow name once at construction, so a later change to the session is not seen by
     * this instance; a null flow name is passed through unchanged.
     */
    constructor(serviceLocator: SdkComponents) :
        this(
            serviceLocator.getMetaStore(),
            serviceLocator.getSession().flowName
        )

    class GetAppConfigParams
}
