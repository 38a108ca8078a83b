/*
 * Exposes the user's e-mail address and its confirmation state through the MailRepository
 * interface. Every method first waits for a single availability signal from PrivateDataSource and
 * then, except confirmMail's first step, reads the wallet id from it. Calls then go to
 * WalletGateway for code submission and account lookups, or to WalletRepository for wallet data.
 * All work is subscribed and disposed on the io scheduler. The emitting thread is left to the
 * upstream sources.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.wallet5.WalletRepository
import schedulers.SchedulersProvider
import wallet2.WalletGateway
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import mail.MailRepository

class MailVerificationRepository(
    private val walletSource: WalletRepository,
    private val privateDataSource: PrivateDataSource,
    private val mailSource: WalletGateway,
    private val schedulersProvider: SchedulersProvider
) : MailRepository {

    /**
     * The code submission decides success or failure. The wallet refresh that follows swallows its
     * own errors, so a confirmed code is never reported as failed just because reloading the
     * wallet failed.
     */
    override fun confirmMail(hashId: String, code: String): Completable =
            privateDataSource.availabilityOnce()
                    .flatMapCompletable { mailSource.submitVerificationCode(hashId, code) }
                    .andThen(privateDataSource.getWalletId()
                            .flatMapCompletable { walletSource.refresh(WalletRepository.GetWalletArgs(it)) }
                            .onErrorComplete())
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io())

    /**
     * Resources whose data is still null are dropped. distinctUntilChanged compares MailData
     * values by equals, so wallet updates that change neither the address nor the validation flag
     * emit nothing.
     */
    override fun observeMailData(): Observable<MailRepository.MailData> =
            privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.getWalletId() }
                    .flatMapObservable { walletId -> walletSource.observe(WalletRepository.GetWalletArgs(walletId), false) }
                    .filter { resource -> resource.data != null }
                    .map { resource -> MailRepository.MailData(resource.data!!.email, resource.data!!.isEmailValidated) }
                    .distinctUntilChanged()
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io())

    /**
     * Emits whatever string fetchAccountId returns for the current wallet id.
     */
    override fun resendConfirmationMail(): Single<String> =
            privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.getWalletId() }
                    .flatMap { mailSource.fetchAccountId(it) }
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io())

    /**
     * Passes the wallet id and the new address to fetchAccountByMail, then emits its string result
     * unchanged.
     */
    override fun changeMail(mail: String): Single<String> =
            privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.getWalletId() }
                    .flatMap { mailSource.fetchAccountByMail(it, mail) }
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io())

    override fun getMail(): Single<String> =
            privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.getWalletId() }
                    .flatMap { walletSource.get(WalletRepository.GetWalletArgs(it)) }
                    .map { it.email }
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io())

    /**
     * Differs from getMail only by passing true as the second argument to walletSource.get.
     */
    override fun refreshMail(): Single<String> =
            privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.getWalletId() }
                    .flatMap { walletSource.get(WalletRepository.GetWalletArgs(it), true) }
                    .map { it.email }
                    .subscribeOn(schedulersProvider.io())
                    .unsubscribeOn(schedulersProvider.io())

}
