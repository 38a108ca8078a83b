/*
 * Loads transfer configuration for a deep-link request. It gets the app language, then fetches
 * config with a DeepLink leg type. Unlike the other workers, it returns the fetched data
 * unchanged, with no flags set on a copy. The whole chain subscribes and disposes on the io
 * scheduler.
 */
package app.calculation

import app.bff.model.LegRequest
import app.bff.model.TransferLegType
import app.transfer2.TransferCalculator
import app.transfer2.TransferRequest
import io.reactivex.Single
import transfer2.TransferData

internal class DeepLinkWorker(
    private val dependencies: PreCalcDataDependencies,
) : TransferCalculator<TransferRequest.DeepLink> {

    override fun calculate(request: TransferRequest.DeepLink): Single<TransferData> {
        with(dependencies) {
            return localeSource
                .getLanguageSingle()
                .flatMap { langCode -> requestDeepLink(dependencies, request, langCode) }
                .subscribeOn(schedulersProvider.io())
                .unsubscribeOn(schedulersProvider.io())
        }
    }

    /**
     * Both legs are always built, and each pair's first and second values are passed directly as
     * currency and country without conversion.
     */
    private fun requestDeepLink(
        deps: PreCalcDataDependencies,
        request: TransferRequest.DeepLink,
        langCode: String,
    ): Single<TransferData> {
        return deps.initDataSource.fetchConfig(
            request = TransferLegType.DeepLink(
                from = LegRequest(request.pairFrom.first, request.pairFrom.second),
                to = LegRequest(request.pairTo.first, request.pairTo.second)
            ),
            locale = langCode
        )
    }

}
