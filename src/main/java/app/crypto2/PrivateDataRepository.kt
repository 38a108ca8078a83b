/*
 * Keeps the current session in memory and persists encrypted remote store identifiers in shared
 * preferences. Storing calls RemotePrivateDataSource.fetchStoreKeys first. Only after that
 * succeeds are both returned ids encrypted with the passcode and a freshly generated key and iv,
 * then written, and then the new session is published. Loading reads the encrypted ids back,
 * decrypts them with the passcode, asks the remote source for the session and publishes it. A
 * BadPaddingException on that path becomes an incorrect-passcode error. Every reader shares
 * tokensSubject, where StoredSession.empty() means locked; lock and clearLocalData reset it
 * together with the availability flag.
 */
package app.crypto2

import android.content.SharedPreferences

import com.zallavo.wallet.R

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.UUID

import javax.crypto.BadPaddingException

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

import strings.StringProvider

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.MDC

import schedulers.SchedulersProvider

import session.StoredSession

import app.payments3.ErrorWithCode

import app.xmlapi.AuthRequest
import app.xmlapi.XmlResponse

import app.identification.RemoteStorageKeys

class PrivateDataRepository(
    private val remoteSource: RemotePrivateDataSource,
    private val sharedPreferences: SharedPreferences,
    private val cryptoUtils: AesCipher,
    private val stringProvider: StringProvider,
    private val schedulersProvider: SchedulersProvider,
) : PrivateDataSource {

    companion object {
        /**
         * Code attached to the ErrorWithCode that mapPasscodeError builds when loading fails with
         * a BadPaddingException.
         */
        private const val PRIVATE_DATA_INCORRECT_PASSCODE = 67
    }
    /**
     * The logger name comes from this instance's toString() rather than from the class.
     */
    private val logger: Logger = LoggerFactory.getLogger(toString())

    /**
     * Latest session snapshot, seeded with StoredSession.empty(), which ensureAuthorized and
     * isUnlocked treat as "not loaded"; toSerialized makes concurrent accept calls reach
     * subscribers one at a time.
     */
    private val tokensSubject: Relay<StoredSession> = BehaviorRelay.createDefault(StoredSession.empty()).toSerialized()
    /**
     * Starts false; observeAvailability drops false values, so subscribers only ever see true.
     */
    private val availabilitySubject: Relay<Boolean> = BehaviorRelay.createDefault(false).toSerialized()

    /**
     * Reads the current snapshot once; an empty session fails with TokensNotLoadedException, and
     * restApiToken "abc" yields ("Authorization", "Bearer abc").
     */
    override fun authorizationHeader(): Single<Pair<String, String>> {
        return tokensSubject.firstOrError()
            .ensureAuthorized()
            .map { tokens -> "Authorization" to "Bearer ${tokens.restApiToken}" }
    }

    /**
     * Re-stores the current session's tokens under the given passcode, with notifyAboutSuccess
     * false so the availability flag is left as it is.
     */
    override fun unlockWithPasscode(passCode: String) = tokensSubject.firstOrError()
        .flatMapCompletable { tokens -> storeWithPasscode(passCode, tokens) }

    /**
     * Deferred, so nothing is reset until the Completable is subscribed.
     */
    override fun lock() = Completable.fromAction { markUnavailable() }

    /**
     * True once any non-empty session has been published, whether or not availability was
     * signalled.
     */
    override fun isUnlocked() = tokensSubject.firstOrError().map { tokens -> tokens != StoredSession.empty() }

    /**
     * Returns the ids still encrypted, as stored; absent entries come back as empty strings.
     */
    override fun getStoreKeys() = getStoreKeysSingle()

    /**
     * The preference is read when this method is called, not at subscription. A stored id always
     * wins; the session's walletId is used only while the placeholder is present and a session is
     * loaded. Otherwise the placeholder itself is returned. The chosen value is also put into the
     * logging MDC.
     */
    override fun getWalletId(): Single<String> {
        // "WL-0000000000000000" stands for a wallet id that has not been stored yet
        val restApi = sharedPreferences.getString("shared_pref_wallet_id", "WL-0000000000000000") ?: "WL-0000000000000000"

        return tokensSubject.firstOrError()
            .map { tokens ->
                if (restApi == "WL-0000000000000000" && tokens != StoredSession.empty()) {
                    MDC.put("wal_id", tokens.walletId)
                    return@map tokens.walletId
                }
                MDC.put("wal_id", restApi)
                return@map restApi
            }
    }

    override fun setToken(token: String) {
        // Only restApiToken is replaced and the other fields are kept; blockingGet returns at once
        // because the relay always holds a value.
        tokensSubject.accept(tokensSubject.firstOrError().blockingGet().copy(restApiToken = token))
    }


    override fun fetchWalletInfo(): Single<XmlResponse> {
        // subscribeOn moves the remote call to the io scheduler, and onErrorReturn turns any
        // failure into an empty XmlResponse, so subscribers never receive an error.
        return tokensSubject.firstOrError().subscribeOn(schedulersProvider.io())
            .flatMap {
                remoteSource.sendPrivateData(it)
            }.onErrorReturn { XmlResponse() }
    }

    /**
     * Fails with TokensNotLoadedException before any remote request when no session is loaded.
     */
    override fun fetchProfileRequest(): Single<AuthRequest.Auth> {
        return tokensSubject.firstOrError()
            .ensureAuthorized()
            .flatMap { remoteSource.buildRequestForPrivateData(it) }
    }

    override fun getRestApiToken(): Single<String> {
        return tokensSubject.firstOrError()
            .ensureAuthorized()
            .map { it.restApiToken }
    }

    /**
     * A fresh random store id is generated on every call. All local writes sit in doOnSuccess, so
     * if the remote call fails, preferences and the session stay untouched.
     */
    override fun storeWalletPrivateData(
        passCode: String,
        restApiToken: String,
        walletId: String,
        notifyAboutSuccess: Boolean,
    ): Completable {
        return remoteSource.fetchStoreKeys(
            PostPrivateDataRequest(walletId, restApiToken, passCode, UUID.randomUUID().toString())
        )
            .doOnSuccess {
                val editor = sharedPreferences.edit()
                // Key and iv are regenerated on every store and saved next to the ciphertexts, so
                // the pair encrypted here is the one decryptStoreKeys reads back later.
                val key = cryptoUtils.generateKey()
                val iv = cryptoUtils.generateIv()
                editor.putString("token_id_enc_base64", cryptoUtils.encrypt(passCode, key, iv, it.remoteTokenId))
                editor.putString("store_id_enc_base64", cryptoUtils.encrypt(passCode, key, iv, it.request.remoteStoreId))
                editor.putString("iv_base64", iv)
                editor.putString("salt_base64", key)
                editor.commit()
                editor.apply()

                val walletEditor = sharedPreferences.edit()
                // Persisting the wallet id makes getWalletId return it instead of the placeholder.
                walletEditor.putString("shared_pref_wallet_id", it.request.walletId)
                walletEditor.commit()
                walletEditor.apply()


                // Only whether each token is blank is logged, never the token values.
                val isAvailableRestApiToken = it.request.restApiToken.isNotBlank()
                val isAvailableMobApiToken = it.mobApiToken.isNotBlank()
                logger.info("dataStorage; set (tokens) from request \n isAvailableRestApiToken = $isAvailableRestApiToken \n isAvailableMobApiToken = $isAvailableMobApiToken")

                // mobApiToken here is the OAuth access token that fetchStoreKeys obtained, not a
                // value taken from the request.
                tokensSubject.accept(
                    StoredSession(
                        it.request.walletId,
                        it.request.restApiToken,
                        it.mobApiToken
                    )
                )

                // unlockWithPasscode passes false, so re-storing under a new passcode raises no
                // availability event.
                if (notifyAboutSuccess) {
                    availabilitySubject.accept(true)
                    logger.info("dataStorage is available = true. sendAuthData")
                }
            }
            .ignoreElement()
    }

    /**
     * Preferences are cleared before lock resets the in-memory state. The log line runs when this
     * method is called, not when the Completable is subscribed. "shared_pref_wallet_id" is not
     * removed.
     */
    override fun clearLocalData(): Completable {
        val clearCompletable = Completable.fromAction { clearPreferences() }
        val lockCompletable = lock()
        logger.info("dataStorage resetInMemoryData. By local logout from profile")
        return clearCompletable.andThen(lockCompletable)
    }


    /**
     * hide() stops callers from casting back to the relay; because of the filter, lock and
     * clearLocalData produce no emission here.
     */
    override fun observeAvailability(): Observable<Boolean> = availabilitySubject.hide().filter { it }

    /**
     * decryptStoreKeys runs inside flatMap, so an exception from decryption becomes an error of
     * the Single. That error then passes through mapPasscodeError, and tokens are published only
     * on success.
     */
    override fun loadPrivateData(passCode: String, notifyAboutSuccess: Boolean): Completable {
        return getStoreKeysSingle()
            .flatMap { remoteStorageKeys ->
                return@flatMap decryptStoreKeys(passCode, remoteStorageKeys)
            }
            .onErrorResumeNext(this::mapPasscodeError)
            .doOnSuccess { tokens -> handleLoadedData(notifyAboutSuccess, tokens) }
            .ignoreElement()
    }

    private fun getStoreKeysSingle(): Single<RemoteStorageKeys> {
        // fromCallable defers the preference read to subscription time.
        return Single.fromCallable {
            RemoteStorageKeys(
                sharedPreferences.getString("token_id_enc_base64", "") ?: "",
                sharedPreferences.getString("store_id_enc_base64", "") ?: ""
            )
        }
    }

    private fun decryptStoreKeys(
        passCode: String,
        remoteStorageKeys: RemoteStorageKeys,
    ): Single<StoredSession> {

        val key = sharedPreferences.getString("salt_base64", null)
        val iv = sharedPreferences.getString("iv_base64", null)

        // Decryption happens only when both key and iv are stored. Otherwise the remote call still
        // goes out, with the text "null" as both ids.
        if (key != null && iv != null) {
            val decryptedRemoteTokenId =
                cryptoUtils.decrypt(passCode, key, iv, remoteStorageKeys.remoteTokenId)
            val decryptedRemoteStoreId =
                cryptoUtils.decrypt(passCode, key, iv, remoteStorageKeys.remoteStoreId)

            return remoteSource.loadPrivateDataWithKeys(
                passCode,
                RemoteStorageKeys(decryptedRemoteStoreId, decryptedRemoteTokenId)
            )
        }
        logger.info("dataStorage; store IDs is null")
        return remoteSource.loadPrivateDataWithKeys(passCode, RemoteStorageKeys("null", "null"))
    }

    /**
     * notifyAboutSuccess is false, so availability is not signalled.
     */
    private fun storeWithPasscode(passCode: String, tokens: StoredSession) =
        storeWalletPrivateData(
            passCode,
            tokens.restApiToken,
            tokens.walletId,
            false
        )


    /**
     * Only BadPaddingException becomes the incorrect-passcode ErrorWithCode with a localized
     * message; every other throwable is passed on unchanged.
     */
    private fun mapPasscodeError(throwable: Throwable): SingleSource<StoredSession> {
        return if (throwable is BadPaddingException) Single.error(
            ErrorWithCode(
                PRIVATE_DATA_INCORRECT_PASSCODE,
                stringProvider.getString(R.string.incorrect_passcode)
            )
        )
        else
            Single.error(throwable)
    }

    private fun handleLoadedData(notifyAboutSuccess: Boolean, tokens: StoredSession) {

        val isAvailableRestApiToken = tokens.restApiToken.isNotBlank()
        val isAvailableMobApiToken = tokens.mobApiToken.isNotBlank()
        logger.info("dataStorage; set (tokens) from load mobApi \n isAvailableRestApiToken = $isAvailableRestApiToken \n isAvailableMobApiToken = $isAvailableMobApiToken")
        // The session is published before availability becomes true, so a subscriber reacting to
        // true already finds the tokens loaded.
        tokensSubject.accept(tokens)

        if (notifyAboutSuccess) {
            availabilitySubject.accept(true)
            logger.info("dataStorage is available = true; load by passcode")
        }
    }

    private fun markUnavailable() {
        // The session is reset before the flag, and the false value never reaches
        // observeAvailability subscribers because of its filter.
        tokensSubject.accept(StoredSession.empty())
        availabilitySubject.accept(false)
        logger.info("dataStorage is available = false")
    }

    /**
     * Removes only the four encryption entries; the stored wallet id stays.
     */
    private fun clearPreferences() {
        val editor = sharedPreferences.edit()
        editor.remove("token_id_enc_base64")
        editor.remove("store_id_enc_base64")
        editor.remove("iv_base64")
        editor.remove("salt_base64")
        editor.commit()
        editor.apply()
    }

}
