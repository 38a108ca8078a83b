/*
 * Builds the transfer country list in three steps: it loads currencies first, then fetches the
 * countries for the sender or recipient side, then resolves each country's flag and maps it
 * together with the currency list. A failure at any step fails the whole Single.
 */
package app.transfer4

import app.currency.RestTransferCountryDto
import app.currency.toTransferCountryModel
import app.worlddata.FlagProvider
import io.reactivex.Observable
import io.reactivex.Single
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.dto.paymentMethodNames
import app.payments3.TransferCountry
import app.terminals.BaseTerminalsUseCase

class TerminalLimitsUseCase(
    private val terminalV2Api: PaymentsApi,
    private val flagsSource: FlagProvider,
    private val currenciesSource: BaseTerminalsUseCase
) : TransferFeeListUseCase() {

    public override fun fetchRemote(parameters: Boolean): Single<List<TransferCountry>> {
        return loadLimits(parameters!!)
    }

    /**
     * flatMapSingle merges the flag lookups, so the list order can follow lookup completion rather
     * than response order; an empty response body yields an empty list.
     */
    protected fun loadLimits(isSender: Boolean): Single<List<TransferCountry>> =
        currenciesSource.get(Unit)
            .flatMap { list ->
                terminalV2Api.getTransferCountries(isSender, paymentMethodNames())
                    .flatMapObservable { it.toItems() }
                    .flatMapSingle { data -> resolveLimit(list, data) }
                    .toList()
            }

    private fun RestApiResponse<List<RestTransferCountryDto>>.toItems() = Observable.fromIterable(body)

    private fun resolveLimit(
        list: List<currency3.CurrencyDto>,
        item: RestTransferCountryDto
    ): Single<TransferCountry> {
        // The flag is looked up by the country's two-letter ISO code taken from the DTO.
        return flagsSource.get(item.isoA2)
            .map { flag ->
                item.toTransferCountryModel(flag, list)
            }
    }
}
