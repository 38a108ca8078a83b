/*
 * Builds the currency catalog for goals. It loads the wallet's accounts, keeps only WALLET
 * accounts, converts each one's currency code to Currency2, and merges those currencies with the
 * currencies of active goals.
 */
package goals

import app.network2.WalletDataApi
import app.network2.mapErrors
import app.payment.account.AccountResponseDto
import app.payments3.Currency2
import app.payments3.currencyByCode
import com.google.gson.Gson
import goal.interactor.CurrencyCatalog
import goals.GoalStatus
import io.reactivex.Observable
import io.reactivex.Single

class GoalsCurrenciesLoader(
    private val gson: Gson,
    private val terminalV1Api: WalletDataApi
) : GoalsCurrenciesUseCase() {

    override fun fetchRemote(args: GoalsCurrenciesArgs): Single<CurrencyCatalog.Currencies> {
        return terminalV1Api
            .getWalletAccounts(args.walletId)
            .mapErrors(gson)
            .map { requireNotNull(it.body()).body }
            .flatMapObservable { items -> Observable.fromIterable(items) }
            .filter { it.type == AccountResponseDto.AccountType.WALLET }
            .map { it.currency.currencyByCode() }
            .toList()
            .map { currencies ->
                buildGoalsCurrencies(args, currencies)
            }
    }

    /**
     * Sets remove duplicates. Example: wallet currencies {A, B} and active goals in {B, C} give a
     * first set {A, B} and a second set {A, B, C}; closed goals add nothing.
     */
    private fun buildGoalsCurrencies(args: GoalsCurrenciesArgs, list: List<Currency2>): CurrencyCatalog.Currencies {
        val walletCurrencies = list.toSet()
        val activeGoalCurrencies = args.goals.filter { it.status == GoalStatus.ACTIVE }.map { it.currency }.toSet()
        val allCurrencies = walletCurrencies + activeGoalCurrencies
        return CurrencyCatalog.Currencies(walletCurrencies, allCurrencies)
    }
}
