/*
 * Builds the list of countries allowed by this flow's config and picks the current country from
 * the applicant or, failing that, from geo-IP data.
 */
package app.errorlog

import app.core.SdkComponents
import app.repository.CommonRepository
import app.usecase.AbstractUseCase
import com.google.gson.Gson
import com.ixrevan.sns.core.data.model.configMap
import com.ixrevan.sns.core.data.model.countriesOf

internal class LoadCountriesUseCase(
    val commonRepository: CommonRepository,
    private val gson: Gson,
    private val flowName: String?,
) : AbstractUseCase<CountryResultData, Unit>() {

    constructor(serviceLocator: SdkComponents): this(serviceLocator.metaStore, serviceLocator.gson, serviceLocator.flowName)

    override suspend fun execute(params: Unit): CountryResultData {
        val appConfig = commonRepository.getAppConfig(flowName)
        val configMap = appConfig.configMap(gson)
        // A country stays if the config map is empty or holds its key; a null config map drops
        // every country.
        val countries = appConfig.countriesOf()?.filter { configMap?.isEmpty() == true || configMap?.containsKey(it.key) == true }

        val applicant = commonRepository.getApplicant(appConfig.applicantId)
        val countryCode =
            applicant.info?.country ?: commonRepository.getGeoIpData()?.let { geoIp ->
                // Follows the slash-separated key path through the nested maps
                val path = "geoIpCountry".split('/')
                var node: Map<*, *> = geoIp
                for (index in 0 until path.size - 1) {
                    node = node[path[index]] as? Map<*, *> ?: return@let null
                }
                // The path has one segment, so the loop is skipped and this reads geoIpCountry
                // directly; a non-string value gives null.
                node[path.last()] as? String
            }

        // The code counts only if the filtered countries contain it, so code FR with no FR entry
        // yields null.
        val currentCountryKey = if (countryCode != null) countries?.takeIf { it.containsKey(countryCode) }
            ?.let { countryCode } else null

        return CountryResultData(countries, currentCountryKey)
    }
}
