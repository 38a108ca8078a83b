/*
 * Supplies the remote fetch for the currency store by calling PaymentsApi.getCurrencies and
 * mapping each response to its body.
 */
package app.terminals

import currency3.CurrencyDto
import io.reactivex.Single
import app.network2.PaymentsApi

class GetTerminalsUseCase(
    private val terminalV2Api: PaymentsApi
) : BaseTerminalsUseCase() {

    override fun fetchRemote(args: kotlin.Unit): Single<List<CurrencyDto>> {
        return terminalV2Api.getCurrencies()
            .map {
                it.body
            }
    }
}
