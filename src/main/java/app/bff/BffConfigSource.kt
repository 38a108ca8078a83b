/*
 * Fetches transfer configuration from the finance API, marking anonymous leg requests, then maps
 * the response body to a TransferData using the flag provider.
 */
package app.bff

import app.bff.model.TransferDataDto
import app.bff.model.TransferLegType
import app.bff.model.toTransfer
import app.network2.FinanceApi
import transfer2.TransferData
import app.worlddata.FlagProvider
import io.reactivex.Single

internal class BffConfigSource(
    private val bffApi: FinanceApi,
    private val flagsSource: FlagProvider,
) : ConfigSource {

    override fun fetchConfig(request: TransferLegType, locale: String): Single<TransferData> {
        val isAnonymous = request is TransferLegType.Anonymous

        return bffApi
            .getCalculationData(request, isAnonymous, locale)
            .map {
                (it.body as TransferDataDto).toTransfer(
                    flagsSource
                )
            }
    }
}
