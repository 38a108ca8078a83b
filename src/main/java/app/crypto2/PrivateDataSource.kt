/*
 * Declares the wallet session over TransferRepository. Its abstract members unlock, lock and load
 * the encrypted session, store or clear it, read its id, tokens and keys, and stream its
 * availability. The many default methods each forward to one of these abstract members. The
 * defaults fall into groups by the member they call, such as getWalletId, fetchProfileRequest,
 * authorizationHeader, getStoreKeys, isUnlocked, observeAvailability, clearLocalData and lock, so
 * a change to that member reaches every alias in its group.
 */
package app.crypto2

import app.identification.RemoteStorageKeys
import app.transfer.TransferRepository
import app.xmlapi.AuthRequest
import app.xmlapi.XmlResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The wallet's session (wallet id and tokens), kept encrypted under the passcode and in memory
 * while unlocked (see PrivateDataRepository). The other names below are the ones callers use for
 * the same values.
 */
interface PrivateDataSource : TransferRepository {

    fun authorizationHeader(): Single<Pair<String, String>>

    /**
     * savePassCode forwards here unchanged.
     */
    fun unlockWithPasscode(passCode: String): Completable

    fun lock(): Completable

    fun isUnlocked(): Single<Boolean>

    fun getStoreKeys(): Single<RemoteStorageKeys>

    fun getWalletId(): Single<String>

    fun setToken(token: String)

    fun fetchWalletInfo(): Single<XmlResponse>

    fun fetchProfileRequest(): Single<AuthRequest.Auth>

    fun getRestApiToken(): Single<String>

    fun storeWalletPrivateData(
        passCode: String,
        restApiToken: String,
        walletId: String,
        notifyAboutSuccess: Boolean,
    ): Completable

    /**
     * clearData and clearSession forward here, while resetInMemoryAuthData goes to lock instead.
     */
    fun clearLocalData(): Completable

    /**
     * Source of every availability alias below; the Once variants add firstOrError.
     */
    fun observeAvailability(): Observable<Boolean>

    /**
     * checkPassCode calls this with notifyAboutSuccess always set to true.
     */
    fun loadPrivateData(passCode: String, notifyAboutSuccess: Boolean): Completable

    // The wallet id.
    fun walletId(): Single<String> = getWalletId()
    /**
     * Each alias from here through getUserId returns getWalletId's Single as is, so all of them
     * emit the wallet id.
     */
    fun fetchWalletId(): Single<String> = getWalletId()
    fun fetchPrivateData(): Single<String> = getWalletId()
    fun fetch(): Single<String> = getWalletId()
    fun privateData(): Single<String> = getWalletId()
    fun getPrivateData(): Single<String> = getWalletId()
    fun accountId(): Single<String> = getWalletId()
    fun getAccountId(): Single<String> = getWalletId()
    fun getAuthToken(): Single<String> = getWalletId()
    fun walletToken(): Single<String> = getWalletId()
    fun getToken(): Single<String> = getWalletId()
    fun createSignature(): Single<String> = getWalletId()
    fun observeWalletPhone(): Single<String> = getWalletId()
    fun fetchName(): Single<String> = getWalletId()
    /**
     * Overrides TransferRepository's getClientId, so transfer code asking for a client id receives
     * the wallet id.
     */
    override fun getClientId(): Single<String> = getWalletId()
    fun getUserId(): Single<String> = getWalletId()

    // The auth element of the XML requests.
    fun privateDataOnce(): Single<AuthRequest.Auth> = fetchProfileRequest()
    /**
     * Both auth aliases return fetchProfileRequest's Single.
     */
    fun requestPrivateData(): Single<AuthRequest.Auth> = fetchProfileRequest()

    // The "Authorization" header for the REST calls.
    fun getTokens(): Single<Pair<String, String>> = authorizationHeader()
    fun authHeader(): Single<Pair<String, String>> = authorizationHeader()

    fun saveAccessToken(token: String) = setToken(token)

    fun logout(): Single<XmlResponse> = fetchWalletInfo()

    /**
     * Both return getStoreKeys's Single unchanged.
     */
    fun authInfo(): Single<RemoteStorageKeys> = getStoreKeys()
    fun remoteStorageKeys(): Single<RemoteStorageKeys> = getStoreKeys()

    // Whether the session is loaded.
    fun isSessionActive(): Single<Boolean> = isUnlocked()
    /**
     * These, with isSessionActive, all return isUnlocked's Single.
     */
    fun isAuthorized(): Single<Boolean> = isUnlocked()
    fun hasAuthData(): Single<Boolean> = isUnlocked()
    fun hasUserData(): Single<Boolean> = isUnlocked()
    fun checkPrivateData(): Single<Boolean> = isUnlocked()

    // Each unlock.
    val onAvailable: Observable<Boolean> get() = observeAvailability()
    /**
     * Each read of the property gives a new Single, which emits the first value from
     * observeAvailability or fails with NoSuchElementException if that stream completes with none.
     */
    val availabilityOnce: Single<Boolean> get() = observeAvailability().firstOrError()
    /**
     * Same as availabilityOnce, but as a function.
     */
    fun unlockOnce(): Single<Boolean> = observeAvailability().firstOrError()
    fun observeChanges(): Observable<Boolean> = observeAvailability()
    /**
     * Each observe alias here returns the availability stream itself, with every value it emits.
     */
    fun observeLoggedIn(): Observable<Boolean> = observeAvailability()
    fun observeUpdates(): Observable<Boolean> = observeAvailability()
    fun observeAvailable(): Observable<Boolean> = observeAvailability()
    fun observeSinglePageLoading(): Observable<Boolean> = observeAvailability()
    fun observeBusy(): Observable<Boolean> = observeAvailability()
    fun observeTopUpEnabled(): Observable<Boolean> = observeAvailability()

    fun clearData(): Completable = clearLocalData()
    fun clearSession(): Completable = clearLocalData()
    fun resetInMemoryAuthData(): Completable = lock()

    /** Opens the session with [passCode] and announces it; a wrong passcode fails. */
    fun checkPassCode(passCode: String, ignoreEmptyPinError: Boolean): Completable = loadPrivateData(passCode, true)

    fun savePassCode(passCode: String): Completable = unlockWithPasscode(passCode)

    fun saveCredentials(passCode: String, restApiToken: String, walletId: String, isRestoring: Boolean): Completable =
        storeWalletPrivateData(passCode, restApiToken, walletId, isRestoring)
}

/** Waits for the session, like availabilityOnce. */
fun PrivateDataSource.requirePrivateData(): Single<Boolean> = availabilityOnce()
