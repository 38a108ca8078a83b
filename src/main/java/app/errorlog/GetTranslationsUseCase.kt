/*
 * Loads translations for the session language and returns them as a String-to-String map. Any
 * exception is mapped to Either.Left through handleError.
 */
package app.errorlog

import app.core.SdkComponents
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase

internal class GetTranslationsUseCase(
    commonRepository: CommonRepository,
    private val language: String
) : ErrorMappingUseCase<Map<String, String>, GetTranslationsUseCase.GetTranslationsParams>(commonRepository) {

    override suspend fun run(params: GetTranslationsUseCase.GetTranslationsParams): Either<Exception, Map<String, String>> {
        return try {
            // Entries whose value is not a String are dropped, so {"a":"x","b":3} becomes
            // {"a":"x"}.
            val translations = repository.getTranslations(language).filterValues { it is String }.map {
                it.key to it.value as String
            }.toMap()

            Either.Right(translations)
        } catch (e: Exception) {
            Either.Left(handleError(e))
        }
    }

    /**
     * Only the language part of the session locale is used, and it is captured once at
     * construction.
     */
    constructor(serviceLocator: SdkComponents) :
        this(
            serviceLocator.getMetaStore(),
            serviceLocator.getSession().locale.language
        )

    class GetTranslationsParams
}
