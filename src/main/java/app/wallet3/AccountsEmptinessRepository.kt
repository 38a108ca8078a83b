package app.wallet3

import accounts.AccountsEmptinessSource
import app.crypto2.PrivateDataSource
import schedulers.SchedulersProvider

import io.reactivex.Single

class AccountsEmptinessRepository(
    private val privateDataSource: PrivateDataSource,
    private val schedulersProvider: SchedulersProvider
) : AccountsEmptinessSource {

    override fun isAccountsEmpty(): Single<Boolean> {
        // Reports the negation of isComplete of the remote storage keys. observeOn moves only downstream delivery
        // onto the io scheduler.
        return privateDataSource.remoteStorageKeys()
            .map { !it.isComplete }
            .observeOn(schedulersProvider.io())
    }

}
