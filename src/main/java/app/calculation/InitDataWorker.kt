/*
 * Builds the authorized configuration request for the initial transfer screen. It reads the saved
 * calculator snapshot, falling back to a default snapshot on any error, and zips it with the app
 * language. It then picks the legs from a repeat route, the request or the snapshot, fetches
 * config, and marks the result as authorized and, where needed, as auto-substituted.
 */
package app.calculation

import app.bff.model.LegRequest
import app.bff.model.TransferLegType
import app.payments3.TransferCalculator as CalculatorSnapshot
import app.transfer2.TransferCalculator
import app.transfer2.TransferRequest
import io.reactivex.Single
import transfer2.TransferData

internal class InitDataWorker(
    private val dependencies: PreCalcDataDependencies,
) : TransferCalculator<TransferRequest.Init> {

    override fun calculate(request: TransferRequest.Init): Single<TransferData> {
        with(dependencies) {
            return transferCalculatorDataSource
                .get()
                .onErrorReturn { e -> defaultOnError(e) }
                .zipWith(localeSource.getLanguageSingle(), ::toPair)
                .flatMap { pair -> calculateWithInit(dependencies, request, pair) }
                .subscribeOn(schedulersProvider.io())
                .unsubscribeOn(schedulersProvider.io())
        }
    }

    private fun calculateWithInit(
        deps: PreCalcDataDependencies,
        request: TransferRequest.Init,
        pair: Pair<CalculatorSnapshot, String>,
    ): Single<TransferData> {
        val cache = pair.first
        val langCode = pair.second
        val repeatFrom = request.repeatFrom
        val repeatTo = request.repeatTo
        // A complete repeated route wins; otherwise missing legs fall back to the cached pair
        // unless that pair was selected automatically.
        val legs = if (repeatTo != null && repeatFrom != null) {
            // Each repeat pair is split into a currency, whose name is used, and a country value
            // that is passed as is.
            TransferLegType.AuthorizedRepeat(
                repeatFrom.let { (currencyId, countryId) ->
                    LegRequest(
                        currency = currencyId.name,
                        country = countryId
                    )
                },
                repeatTo.let { (currencyId, countryId) ->
                    LegRequest(
                        currency = currencyId.name,
                        country = countryId
                    )
                }
            )
        } else {
            // For each leg, the request value wins. Otherwise the snapshot leg is used unless the
            // snapshot was auto-selected, and if neither applies the leg is null. For example,
            // request.from null with isAutoSelectedPair false takes cache.from, but with
            // isAutoSelectedPair true the leg is null.
            TransferLegType.Authorized(
                from = request.from?.let { (currencyId, country) ->
                    LegRequest(
                        currency = currencyId.name,
                        country = country.code
                    )
                } ?: cache.takeIf { !it.isAutoSelectedPair }
                    ?.from?.let { (currencyId, country) ->
                        LegRequest(
                            currency = currencyId.name,
                            country = country.code
                        )
                    },
                to = request.to?.let { (currencyId, country) ->
                    LegRequest(
                        currency = currencyId.name,
                        country = country.code
                    )
                } ?: cache.takeIf { !it.isAutoSelectedPair }
                    ?.to?.let { (currencyId, country) ->
                        LegRequest(
                            currency = currencyId.name,
                            country = country.code
                        )
                    })
        }
        return deps.initDataSource.fetchConfig(
            request = legs,
            locale = langCode
        ).map { data -> applyInitFlags(request, data) }
    }

    /**
     * The substitution flag depends only on request.to being null, even when the snapshot or a
     * repeat route supplied the destination.
     */
    private fun applyInitFlags(
        request: TransferRequest.Init,
        data: TransferData,
    ) = data.copy(
        isAuthorized = true,
        isAutoCountrySubstitution = request.to == null
    )

    /**
     * The error itself is dropped; only a default-constructed snapshot is passed on.
     */
    private fun defaultOnError(e: Throwable) = CalculatorSnapshot()

    private fun toPair(snapshot: CalculatorSnapshot, langCode: String) = Pair(snapshot, langCode)

}
