/*
 * Implements the passcode lock. Passcode storage and checks are delegated to PrivateDataSource,
 * biometric data to BiometryKeyStore, and unlock-attempt counting to AuthApi. The restore and
 * verify flows also choose and store a selected account when none is stored yet, then run
 * identifier submission and login and wallet-connection events. Restoring runs these steps one
 * after another. Verifying runs them together once the passcode check passes. Most operations are
 * subscribed on the io scheduler.
 */
package app.wallet3

import app.auth.remote.AuthApi
import crypto.CipherResult
import crypto.EncryptedPayloadRequest
import app.crypto2.PrivateDataSource
import app.history.AccountMetaDataStore
import app.history.DalviRelResponse
import app.history.DalviRelSource
import marketing.ConsentSubmitter
import app.passcode3.PasscodeLock
import app.payments3.AccountMetaData
import app.payments3.Currency2
import app.payments3.PaymentMethodType
import schedulers.SchedulersProvider
import app.screen.AccountSyncListener
import app.screen.ScreenState
import app.screen.WalletController
import biometry2.BiometryKeyStore
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Single
import option.Option
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

class WalletUnlockRepository(
    private val privateDataSource: PrivateDataSource,
    private val biometrySource: BiometryKeyStore,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val walletHistorySource: DalviRelSource,
    private val accountsAnalyticsProvider: AccountSyncListener,
    private val loginSource: AuthApi,
    private val schedulersProvider: SchedulersProvider,
    private val cleverTapAnalyticsProvider: ScreenState,
    private val identifierSource: ConsentSubmitter,
    private val amplitudeProvider: WalletController,
) : PasscodeLock {

    /**
     * Falls back to the euro wallet account in three cases: when fromOperationHistory is false,
     * when the inner Maybe is empty, and on any error, including a failing wallet id read. The
     * wallet id value itself is not used. It only has to be readable. restApiToken is used only on
     * the history path.
     */
    private fun loadAccount(fromOperationHistory: Boolean, restApiToken: String = ""): Single<AccountMetaData> =
            privateDataSource.getWalletId().flatMapMaybe {
                if (fromOperationHistory) {
                    walletHistorySource.getCalleLio(restApiToken)
                            .map(::mapToAccount)
                            .toMaybe()
                } else {
                    Maybe.just(AccountMetaData(Currency2.StandardCurrency.EuroCurrency.accountId, PaymentMethodType.WALLET))
                }

            }
                    .toSingle(AccountMetaData(Currency2.StandardCurrency.EuroCurrency.accountId, PaymentMethodType.WALLET))
                    .onErrorReturnItem(AccountMetaData(Currency2.StandardCurrency.EuroCurrency.accountId, PaymentMethodType.WALLET))


    /**
     * Only a StandardCurrency on the response's amount supplies its own accountId. An absent
     * response, a missing amount or any other currency type yields the euro account.
     */
    private fun mapToAccount(response: Option<DalviRelResponse>): AccountMetaData =
            when (val currency = response.value?.amount?.currency) {
                is Currency2.StandardCurrency -> AccountMetaData(currency.accountId, PaymentMethodType.WALLET)
                else -> AccountMetaData(Currency2.StandardCurrency.EuroCurrency.accountId, PaymentMethodType.WALLET)
            }

    /**
     * The analytics update happens immediately when this is called, before the returned save is
     * subscribed to.
     */
    private fun saveSelectedAccount(account: AccountMetaData): CompletableSource {
        accountsAnalyticsProvider.updateAccountMetaData(account)
        return selectedAccountMetaDataSource.saveMetaData(account)
    }

    /**
     * As with saveSelectedAccount, the analytics update runs at call time and only the save is
     * deferred.
     */
    private fun persistSelectedAccount(account: AccountMetaData): CompletableSource {
        accountsAnalyticsProvider.updateAccountMetaData(account)
        return selectedAccountMetaDataSource.saveMetaData(account)
    }

    override fun removePasscode(): Completable =
            biometrySource.reset()
                    .subscribeOn(schedulersProvider.io())

    override fun setPasscode(passCode: String): Completable =
            privateDataSource.savePassCode(passCode)
                    .subscribeOn(schedulersProvider.io())

    /**
     * Runs synchronously on the calling thread, unlike the other members.
     */
    override fun isLocked(): Boolean = biometrySource.isAvailable()

    override fun isPasscodeEnabled() = biometrySource.hasPassCode().subscribeOn(schedulersProvider.io())

    override fun sendRequest(request: EncryptedPayloadRequest): Completable =
            biometrySource.savePassCode(request).subscribeOn(schedulersProvider.io())

    override fun setUnlockAttemptsLeft(unlockAttemptsLeft: Int): Completable {
        return loginSource.saveUnlockAttemptsLeft(unlockAttemptsLeft)
                .subscribeOn(schedulersProvider.io())
    }

    override fun getUnlockAttemptsLeft() = loginSource.getRemainingUnlockAttempts().subscribeOn(schedulersProvider.io())

    override fun getUnlockResult(): Single<Option<CipherResult>> {
        return biometrySource.loadDecryptedPassCode()
                .subscribeOn(schedulersProvider.io())
    }

    /**
     * Passes ignoreEmptyPinError = false, whereas verifyPasscode passes true.
     */
    override fun unlock(passCode: String): Completable =
            privateDataSource.checkPassCode(passCode, ignoreEmptyPinError = false)
                    .subscribeOn(schedulersProvider.io())

    /**
     * The steps run strictly in order, and any failure stops the rest. First the credentials are
     * saved with isRestoring = true. Next, filter turns "store is empty" into a value and "store
     * is not empty" into an empty Maybe, so an account is loaded and saved only when none is
     * stored. An empty Maybe makes flatMapCompletable complete without saving. Then the identifier
     * is submitted, the login is tracked and the wallet is connected.
     */
    override fun restoreWallet(passCode: String, restApiToken: String, walletId: String, tryToGetLatestAccountFromHistory: Boolean): Completable {
        return privateDataSource.saveCredentials(passCode, restApiToken, walletId, isRestoring = true)
                .andThen(selectedAccountMetaDataSource.get().isEmpty()
                        .filter { it }
                        .flatMap { loadAccount(tryToGetLatestAccountFromHistory, restApiToken).toMaybe() }
                        .flatMapCompletable { saveSelectedAccount(it) })
                .andThen(identifierSource.submit())
                .andThen(cleverTapAnalyticsProvider.trackLogin())
                .andThen(amplitudeProvider.connectWallet(walletId))
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.io())
    }

    /**
     * The checked exceptions are declared so that Java callers of createCipher must handle the
     * keystore and cipher failures that may come from createEncryptCipher.
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    override fun createCipher(): Option<Cipher> {
        return biometrySource.createEncryptCipher()
    }

    /**
     * Nothing below runs unless the passcode check succeeds, so the attempt counter is reset only
     * after a correct passcode. The five completables are merged and run concurrently. The first
     * error fails the whole call and disposes the others. loadAccount(false) never reads history,
     * so a missing selected account is always filled with the euro wallet account.
     */
    override fun verifyPasscode(passCode: String): Completable {
        return privateDataSource.checkPassCode(passCode, ignoreEmptyPinError = true)
                .andThen(Completable.merge(listOf(
                        selectedAccountMetaDataSource.get().isEmpty()
                                .filter { it }
                                .flatMap { loadAccount(false).toMaybe() }
                                .flatMapCompletable { persistSelectedAccount(it) },
                        privateDataSource.getWalletId().flatMapCompletable { amplitudeProvider.connectWallet(it) },
                        loginSource.resetUnlockAttempts(),
                        identifierSource.submit(),
                        cleverTapAnalyticsProvider.trackLogin()
                )))
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.io())
    }
}
