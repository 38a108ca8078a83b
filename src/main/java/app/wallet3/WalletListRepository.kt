/*
 * Exposes the account list from the currencies use case, called with Unit, subscribing and
 * delivering on the provided scheduler.
 */
package app.wallet3

import accountlist.AccountsRepository
import app.history.CurrenciesUseCase
import app.payments3.Currency2
import io.reactivex.Single
import schedulers.SchedulersProvider

class WalletListRepository(
    private val schedulersProvider: SchedulersProvider,
    private val accountsSource: CurrenciesUseCase
) : AccountsRepository {

    override fun getWalletList(): Single<List<Currency2>> =
        accountsSource.get(Unit)
            .subscribeOn(schedulersProvider.scheduler())
            .observeOn(schedulersProvider.scheduler())
}
