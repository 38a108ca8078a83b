/*
 * Fetches transfer accounts from the accounts source and, on any fetch error, emits a
 * default-constructed TransferAccounts instead, delivering the result on the provided scheduler.
 */
package belnelio.data

import accounts.AccountsProvider
import datasource.MyAccountsSource
import io.reactivex.Single
import schedulers.SchedulersProvider
import transfer.TransferAccounts

internal class AccountsRepository(
    private val myAccountsSource: MyAccountsSource,
    private val schedulersProvider: SchedulersProvider
) : AccountsProvider {

    override fun fetchAccounts(): Single<TransferAccounts> {
        return myAccountsSource
            .fetch()
            .onErrorReturn { TransferAccounts() }
            .observeOn(schedulersProvider.scheduler())
    }

}
