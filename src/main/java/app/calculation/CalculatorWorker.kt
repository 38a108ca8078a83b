/*
 * Loads transfer configuration for an anonymous calculator request. It gets the app language
 * first, then fetches config with an Anonymous leg type built from the request's optional from and
 * to pairs. It then marks the result as auto-substituted when no destination was given.
 * Subscription and disposal both happen on the io scheduler.
 */
package app.calculation

import app.bff.model.LegRequest
import app.bff.model.TransferLegType
import app.transfer2.TransferCalculator
import app.transfer2.TransferRequest
import io.reactivex.Single
import transfer2.TransferData

internal class CalculatorWorker(
    private val dependencies: PreCalcDataDependencies,
) : TransferCalculator<TransferRequest.Calculator> {

    override fun calculate(request: TransferRequest.Calculator): Single<TransferData> {
        with(dependencies) {
            return localeSource
                .getLanguageSingle()
                .flatMap { langCode -> calculate(dependencies, request, langCode) }
                .subscribeOn(schedulersProvider.io())
                .unsubscribeOn(schedulersProvider.io())
        }
    }

    /**
     * A leg is null when its side of the request is null; otherwise it uses the pair's first
     * element's name and second element's code.
     */
    private fun calculate(
        dependencies: PreCalcDataDependencies,
        request: TransferRequest.Calculator,
        langCode: String,
    ): Single<TransferData> =
        dependencies.initDataSource.fetchConfig(
            request = TransferLegType.Anonymous(
                from = request.from?.let { LegRequest(it.first.name, it.second.code) },
                to = request.to?.let { LegRequest(it.first.name, it.second.code) }
            ),
            locale = langCode
        ).map { data -> applySingleSideFlag(request, data) }

    /**
     * Only this flag changes in the copy; for example, request.to == null gives
     * isAutoCountrySubstitution = true.
     */
    private fun applySingleSideFlag(
        request: TransferRequest.Calculator,
        data: TransferData,
    ) = data.copy(isAutoCountrySubstitution = request.to == null)

}
