/*
 * Builds Auth envelopes carrying the app version, device hardware, OS release and a persisted
 * device UUID, and sends them through XmlApi. Storing resolves the language, exchanges the rest
 * API token for an OAuth access token, and posts the passcode, store id and a JSON of both tokens
 * to the secure store. That post is retried up to three more times, and the response text becomes
 * the remote token id. Loading sends an anonymous profile request with the passcode and store
 * keys, parses the returned JSON back into a StoredSession and persists the wallet id under the
 * same preference key the repository reads.
 */
package app.crypto2

import android.content.SharedPreferences
import android.os.Build

import app.auth3.GetOAuthRequest
import app.util3.getOrCreateUuid
import net.selveto.ProfileRequest
import language.AppLanguageProvider
import app.garrevel.PrivateDataDto as PrivateData
import app.garrevel.SecureStoreAddRequest
import session.StoredSession
import app.identification.RemoteStorageKeys
import tokenrequest.DeleteTokenRequest
import app.xmlapi.AuthRequest.Auth
import app.xmlapi.XmlApi
import app.xmlapi.XmlResponse

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Maybe
import io.reactivex.Single

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RemotePrivateDataSource(
    private val mobApi: XmlApi,
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val languageProvider: AppLanguageProvider,
) {

    companion object {
        /**
         * Sent in every Auth as "Android " followed by this value.
         */
        private const val APP_VERSION = "4.56.0"
    }

    /**
     * A TypeToken subclass captures the generic type that gson.fromJson needs for PrivateData.
     */
    private class AuthDataTypeToken : TypeToken<PrivateData>()
    /**
     * Evaluated once when the instance is built, so every Auth from this instance carries the same
     * uuid.
     */
    private val deviceUuid = sharedPreferences.getOrCreateUuid("device_uuid")
    private val logger: Logger = LoggerFactory.getLogger(toString())

    /**
     * Maybe.fromCallable completes empty when the callable returns null, so the provider's
     * language is used only when none is passed. For example, buildAnonymousRequest("de") uses
     * "de" without asking the provider.
     */
    fun buildAnonymousRequest(language: String? = null): Single<Auth> =
        Maybe.fromCallable<String> { language }
            .switchIfEmpty(languageProvider.getLanguageSingle())
            .map { newAnonymousRequest(it) }

    private fun newAnonymousRequest(language: String) = Auth(
        authType = Auth.AuthType.ANONYMOUS,
        appVersion = "Android $APP_VERSION",
        language = language,
        hardware = Build.HARDWARE,
        os = Build.VERSION.RELEASE,
        uuid = deviceUuid
    )

    /**
     * Token authentication uses the session's mobApiToken together with its walletId.
     */
    fun buildRequestForPrivateData(privateData: StoredSession): Single<Auth> =
        languageProvider.getLanguageSingle()
            .map { buildRequestForPrivateData(privateData, it) }

    private fun buildRequestForPrivateData(privateData: StoredSession, language: String) = Auth(
        walletId = privateData.walletId,
        authType = Auth.AuthType.TOKEN,
        token = privateData.mobApiToken,
        appVersion = "Android $APP_VERSION",
        language = language,
        hardware = Build.HARDWARE,
        os = Build.VERSION.RELEASE,
        uuid = deviceUuid
    )

    fun fetchStoreKeys(request: PostPrivateDataRequest): Single<PostPrivateDataResponseDto> {
        return languageProvider.getLanguageSingle()
            .flatMap { language ->
                return@flatMap fetchStoreKeys(request, language)
            }
    }

    /**
     * The OAuth token is fetched once. retry(3) resubscribes only the secure-store post, allowing
     * up to four attempts. The access token is also returned in the DTO as mobApiToken.
     */
    private fun fetchStoreKeys(
        request: PostPrivateDataRequest,
        language: String
    ): Single<PostPrivateDataResponseDto> = fetchOauthToken(request.walletId, request.restApiToken, language)
        .flatMap { token ->
            return@flatMap postPrivateData(request.walletId, token, language, request.passCode, request.restApiToken, request.remoteStoreId)
                .retry(3)
                .map { remoteTokenId -> PostPrivateDataResponseDto(request, remoteTokenId, token) }
        }

    /**
     * Authenticates with the rest API token as a JWT token. If the response has no oauth, the !!
     * throws NullPointerException inside map and the Single fails.
     */
    private fun fetchOauthToken(
        walletId: String,
        restApiToken: String,
        language: String,
    ): Single<String> {
        return mobApi.getOAuthToken(
            GetOAuthRequest(
                Auth(
                    walletId = walletId,
                    authType = Auth.AuthType.JWTTOKEN,
                    token = restApiToken,
                    appVersion = "Android $APP_VERSION",
                    language = language,
                    hardware = Build.HARDWARE,
                    os = Build.VERSION.RELEASE,
                    uuid = deviceUuid
                )
            )
        )
            .map {
                logger.info("PrivateDataRemoteSource oauth is available = ${it.oauth != null} ")
                it.oauth!!.accessToken
            }
    }

    /**
     * The access token authenticates the call and is also packed with the JWT token into the
     * stored JSON; the remote token id is read from response.extra.text.
     */
    private fun postPrivateData(
        walletId: String,
        accessToken: String,
        language: String,
        passCode: String,
        jwtToken: String,
        storeId: String,
    ): Single<String> = mobApi.addToSecureStore(
        SecureStoreAddRequest(
            Auth(
                walletId = walletId,
                authType = Auth.AuthType.TOKEN,
                token = accessToken,
                appVersion = "Android $APP_VERSION",
                language = language,
                hardware = Build.HARDWARE,
                os = Build.VERSION.RELEASE,
                uuid = deviceUuid
            ),
            passCode = passCode,
            storeId = storeId,
            privateData = gson.toJson(PrivateData(accessToken, jwtToken))
        )
    ).map { response ->
        return@map response.extra!!.text
    }



    /**
     * Builds a token Auth from the given session and sends it as a deleteToken request, passing
     * the response through.
     */
    fun sendPrivateData(privateData: StoredSession): Single<XmlResponse> =
        buildRequestForPrivateData(privateData)
            .flatMap { mobApi.deleteToken(DeleteTokenRequest(it)) }

    /**
     * Uses an anonymous Auth, so no session needs to be loaded before calling.
     */
    fun loadPrivateDataWithKeys(
        passCode: String,
        remoteStorageKeys: RemoteStorageKeys,
    ): Single<StoredSession> = buildAnonymousRequest().flatMap {
        return@flatMap requestPrivateData(passCode, remoteStorageKeys, it)
    }

    private fun requestPrivateData(
        passCode: String,
        remoteStorageKeys: RemoteStorageKeys,
        auth: Auth,
    ): Single<StoredSession> {
        return mobApi.getProfile(
            ProfileRequest(
                auth,
                passCode,
                remoteStorageKeys.remoteTokenId,
                remoteStorageKeys.remoteStoreId,
            )
        ).map { response ->
                val privateData = gson.fromJson<PrivateData>(response.getPrivateData(), AuthDataTypeToken().type)
                val walId = response.getWalId()
                if (walId != null) {
                    val editor = sharedPreferences.edit()
                    editor.putString("shared_pref_wallet_id", walId)
                    editor.commit()
                    editor.apply()
                }
                // jwtToken fills the restApiToken slot and accessToken the mobApiToken slot, the
                // reverse of how postPrivateData packed them into PrivateData.
                return@map StoredSession(walId ?: "", privateData.jwtToken, privateData.accessToken)
        }
    }

}
