/*
 * Resolves the country key whose name matches a given country name, then lists the document types
 * the flow's config map holds for that key, leaving out the types tied to an extra applicant's
 * document type.
 */
package app.errorlog

import app.core.SdkComponents
import app.repository.CommonRepository
import app.usecase.AbstractUseCase
import com.google.gson.Gson
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentInfo
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.data.model.configMap

internal class LoadDocumentsUseCase(
    val commonRepository: CommonRepository,
    private val gson: Gson,
    private val flowName: String?,
) : AbstractUseCase<LoadDocumentsUseCase.Result, LoadDocumentsUseCase.LoadDocumentsParams>() {
    class LoadDocumentsParams(val countryName: String?, val extraApplicant: Applicant?, val extraDocumentType: String?)

    data class Result(val currentCountryKey: String? = null, val documents: List<DocumentInfo> = emptyList())

    constructor(serviceLocator: SdkComponents): this(serviceLocator.metaStore, serviceLocator.gson, serviceLocator.flowName)

    override suspend fun execute(params: LoadDocumentsParams): Result {
        val appConfig = commonRepository.getAppConfig(flowName)
        val configMap = appConfig.configMap(gson)
        val countries = appConfig.sdkDict?.get("countries")
        /**
         * Reverse lookup by value: the first key whose name equals params.countryName ignoring
         * case, so "germany" matches a value "Germany" stored under key DEU and gives DEU.
         */
        val currentCountryKey = countries
            ?.filterValues { it.equals(params.countryName, ignoreCase = true) }?.keys?.firstOrNull()

        /**
         * Gathers the types of every entry documentsFor returns for the extra document type; a
         * null type, applicant or result leaves the list empty.
         */
        val disabledDocuments = params.extraDocumentType
            ?.let { DocumentType(it).let { type -> params.extraApplicant?.documentsFor(type) } }
            ?.flatMap { it.types.orEmpty() }.orEmpty()
        /**
         * Keeps types configured for the country that are not in that list; a null country key or
         * non-map entry gives an empty result.
         */
        val countryEnables = (configMap?.get(currentCountryKey) as? Map<*, *>)
            ?.keys
            ?.subtract(disabledDocuments)
            ?.map { DocumentInfo(it as String) }
            .orEmpty()

        /**
         * The key is returned even when no documents were found for it.
         */
        return Result(currentCountryKey, countryEnables)
    }
}
