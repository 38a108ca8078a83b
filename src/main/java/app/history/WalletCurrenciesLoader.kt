package app.history

import app.network2.PaymentsApi
import app.payments3.Currency2
import app.payments3.currencyByCode
import io.reactivex.Single

/** The currencies a wallet may hold an account in (the dictionary's isAvailableForBalance), which the accounts list offers to open. */
class WalletCurrenciesLoader(
    private val terminalV2Api: PaymentsApi
) : CurrenciesUseCase() {

    override fun fetchRemote(args: Unit): Single<List<Currency2>> =
        terminalV2Api.getCurrencies()
            .map { response -> response.body.filter { it.isAvailableForBalance }.map { it.code.currencyByCode(it.fractionDigits) } }
}
