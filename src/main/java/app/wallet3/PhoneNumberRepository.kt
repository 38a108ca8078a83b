/*
 * Refreshes the wallet using private data and formats phone numbers for display. Both operations
 * run on the io scheduler.
 */
package app.wallet3

import io.reactivex.Completable
import io.reactivex.Single
import phone.PhoneNumberStore
import phone2.PhoneFormatter
import app.crypto2.PrivateDataSource
import schedulers.SchedulersProvider
import app.wallet5.WalletRepository

class PhoneNumberRepository(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val phoneNumberFormatterSource: PhoneFormatter,
    private val schedulersProvider: SchedulersProvider
) : PhoneNumberStore {

    override fun savePhone(): Completable {
        return privateDataSource.fetchPrivateData()
            .flatMapCompletable {
                // The private data fetched in the previous step becomes the argument for the
                // wallet refresh.
                walletSource.refresh(WalletRepository.GetWalletArgs(it))
            }
            .onErrorComplete()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())
    }

    override fun formatInitialPhone(initialPhone: String): Single<String> {
        return Single.fromCallable { phoneNumberFormatterSource.formatPhone(initialPhone) }
            .map { it.formattedPhone.replace(' ', Typography.nbsp, true) }
            .subscribeOn(schedulersProvider.io())
    }
}
