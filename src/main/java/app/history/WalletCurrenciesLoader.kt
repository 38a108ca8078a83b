package app.history

import app.crypto2.PrivateDataSource
import app.network2.WalletDataApi
import app.network2.mapErrors
import app.payment.account.AccountResponseDto
import app.payments3.Currency2
import app.payments3.currencyByCode
import com.google.gson.Gson
import io.reactivex.Single

/** The currencies of the signed-in wallet's accounts, as goals.GoalsCurrenciesLoader reads them. */
class WalletCurrenciesLoader(
    private val gson: Gson,
    private val terminalV1Api: WalletDataApi,
    private val privateDataSource: PrivateDataSource
) : CurrenciesUseCase() {

    override fun fetchRemote(args: Unit): Single<List<Currency2>> =
        privateDataSource.getWalletId()
            .flatMap { terminalV1Api.getWalletAccounts(it).mapErrors(gson) }
            .map { response ->
                requireNotNull(response.body()).body
                    .filter { it.type == AccountResponseDto.AccountType.WALLET }
                    .map { it.currency.currencyByCode() }
            }
}
