/*
 * Prepares every outgoing OkHttp request and coordinates token refresh across threads. Each
 * request gets User-Agent and X-visitor-id headers, plus an auth header from PrivateDataSource
 * unless an isAnonymous header marks it anonymous. The refresh status lives in the shared
 * TokenAuthenticatorState, guarded by this interceptor's monitor. A 401 or 403 with an auth-type
 * code sets UPDATE, reports through ErrorHandler and blocks until a SessionEvents event resets the
 * status and calls notifyAll; the request is then retried once. Once the status is
 * REFRESH_TOKEN_EXPIRED, authorized requests to routes outside whitelistUrls fail before sending.
 * A returned JWT_ACCESS_TOKEN cookie is saved back to PrivateDataSource.
 */
package app.di2

import android.os.Build
import app.auth.TokenAuthenticatorState
import okhttp3.Request
import okhttp3.Response
import okhttp3.Cookie
import okhttp3.Interceptor
import app.error.ErrorHandler
import app.payments3.CodedMessageException
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.crypto2.PrivateDataSource

class PrivateDataInterceptor(
    private val privateDataSourceLazy: Lazy<PrivateDataSource>,
    private val tokenUpdateSourceLazy: Lazy<SessionEvents>,
    private val state: TokenAuthenticatorState,
    private val errorHandler: ErrorHandler,
    private val visitorId: String
) : Interceptor {
    private val disposables = CompositeDisposable()
    private val logger: Logger = LoggerFactory.getLogger(this.toString())

    /* Эти маршруты не обновляют токен */
    private val whitelistUrls = listOf(
        Regex(".*api/v2/password-reset-requests$"),
        Regex(".*api/v2/password-reset-requests/.*"),
        Regex(".*marketing/api/v1/mobile-identifier"),
        Regex(".*api/v2/wallets/.*/password"),
        Regex(".*api/v1/wallets$"),
        Regex(".*api/v1/login/confirmations")
    )

    /* Запросы к этим маршрутам не ждут обновления токена */
    private val verificationUrls = listOf(
        Regex(".*marketing/api/v1/mobile-identifier"),
        Regex(".*api/v2/wallets/.*/verification/status"),
        Regex(".*api/v2/whoami")
    )

    /**
     * disposables is declared above, so it is already set when this block runs. Both subscriptions
     * act alike: an expired or updated session clears the status to NOT_UPDATE and wakes every
     * thread waiting on this monitor in intercept.
     */
    init {
        disposables.add(
            tokenUpdateSource
                .observeExpired()
                .subscribe {
                    // notifyAll throws IllegalMonitorStateException unless the caller holds this
                    // monitor, so the status write and the wake-up share one lock with the
                    // waiters.
                    synchronized(
                        this@PrivateDataInterceptor
                    ) {
                        state.status = UpdateStatus.NOT_UPDATE
                        (this@PrivateDataInterceptor as Object).notifyAll()
                    }
                })
        disposables.add(
            tokenUpdateSource
                .observeUpdated()
                .subscribe {
                    synchronized(
                        this@PrivateDataInterceptor
                    ) {
                        state.status = UpdateStatus.NOT_UPDATE
                        (this@PrivateDataInterceptor as Object).notifyAll()
                    }
                })
    }

    /*
    Добавляем заголовок авторизации
     */
    private fun addAuthHeaders(builder: Request.Builder, request: Request): Request.Builder {
        val contentType = request.header("Content-Type")
        if (contentType == null) {
            if (request.url.toString().contains("v3/receipts")) {
                builder.header("Content-Type", "application/octet-stream")
            } else {
                builder.header("Content-Type", "application/json")
            }
        }
        // blockingGet holds the calling thread until the source emits; first is the header name
        // and second is its value. header() replaces an earlier value of that name, so the retry
        // path can call this again on the same builder.
        val header: Pair<String, String> = privateDataSource.authHeader().blockingGet()
        val headerName = header.first
        val headerValue = header.second
        logger.debug("Private data storage; get (header) from headerInterceptor")
        builder.header(headerName, headerValue)
        return builder
    }

    /**
     * True for a non-null code that is either a listed auth code or not a listed token code.
     * Examples: FORBIDDEN gives true, JWT_EXPIRED gives false, any unlisted code gives true, and
     * null gives false.
     */
    private fun isAuthErrorCode(messageCode: String?): Boolean {
        return messageCode != null && authErrorCodes.contains(messageCode) || messageCode != null && !
                tokenErrorCodes.contains(
                    messageCode
                )
    }

    private val privateDataSource: PrivateDataSource
        get() = privateDataSourceLazy.value

    private val tokenUpdateSource: SessionEvents
        get() = tokenUpdateSourceLazy.value

    private fun isWhitelistedUrl(url: String): Boolean {
        /*
        true, если URL не совпадает ни с одним шаблоном из whitelistUrls
        */
        return whitelistUrls.none { it.containsMatchIn(url) }
    }

    /**
     * Example: a URL ending in api/v2/whoami gives false, so that request neither waits at the
     * start of intercept nor takes the Wrong wallet branch.
     */
    private fun isVerificationUrl(url: String): Boolean {
        /*
        true, если URL не совпадает ни с одним шаблоном из verificationUrls
        */
        return verificationUrls.none { it.containsMatchIn(url) }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()

        // While a refresh is running (status UPDATE), requests to URLs outside verificationUrls
        // block here until a session event calls notifyAll. wait releases the monitor meanwhile,
        // and the woken thread sets NOT_UPDATE itself.
        synchronized(this) {
            if (state.status === UpdateStatus.UPDATE && isVerificationUrl(
                    request.url.toString()
                )
            ) {
                (this as Object).wait()
                state.status = UpdateStatus.NOT_UPDATE
            }
        }
        // Any isAnonymous value other than "false" makes the request anonymous: the header is
        // stripped and no auth header is added. With "false" the header stays on the sent request
        // and the auth header is added.
        if (request.header("isAnonymous") != null && request.header("isAnonymous") != "false") {
            newRequest.removeHeader("isAnonymous")
        } else {
            addAuthHeaders(newRequest, request)
        }

        newRequest.header("User-Agent", USER_AGENT)
        newRequest.header("X-visitor-id", visitorId)

        var newRequestVal = newRequest.build()
        synchronized(this) {
            // Authorization is matched case-insensitively. Such a request to a URL matching none
            // of whitelistUrls is stopped here, before sending; anonymous requests and listed
            // routes still go out.
            if (state.status === UpdateStatus.REFRESH_TOKEN_EXPIRED) {
                val headersLowerCase =
                    newRequestVal.headers.names().map { it.lowercase(Locale.ROOT) }
                if (headersLowerCase.contains("authorization")) {
                    if (isWhitelistedUrl(newRequestVal.url.toString())) {
                        throw CodedMessageException("CLOSED_BY_JWT_EXPIRED", "Closed by token expired")
                    }
                }
            }
        }
        var response = chain.proceed(newRequestVal)

        val code = response.code
        if (code == 401 || response.code == 403) {
            // A body that is not JSON is treated as having no status. A missing code yields
            // "", which isAuthErrorCode treats as an auth error.
            val body: String = response.peekBody(Long.MAX_VALUE).string()
            val status: JSONObject? = try {
                JSONObject(body).optJSONObject("status")
            } catch (e: JSONException) {
                null
            }
            val codeMessage = status?.optString("code")
            val messageMessage = status?.optString("message")

            // A Wrong wallet refusal on a URL outside verificationUrls only marks the refresh
            // token expired and reports it, with no refresh and no retry. The next branch excludes
            // that message.
            if (isAuthErrorCode(codeMessage) && isVerificationUrl(request.url.toString()) && messageMessage == "Wrong wallet") {
                synchronized(this) {
                    state.status = UpdateStatus.REFRESH_TOKEN_EXPIRED
                    errorHandler.handle(
                        CodedMessageException(
                            "JWT_EXPIRED_INTERNAL",
                            "Token expired"
                        )
                    )
                }
            }

            // Any other auth-type refusal on a URL outside whitelistUrls starts a refresh: the
            // status becomes UPDATE, ErrorHandler is told, and the thread waits until a session
            // event wakes it. The first response is closed before the retry, so only the new one
            // is returned.
            if (isAuthErrorCode(codeMessage) && isWhitelistedUrl(request.url.toString()) && messageMessage != "Wrong wallet") {
                /* Нужно обновить токен */
                synchronized(this) {
                    state.status = UpdateStatus.UPDATE
                    errorHandler.handle(
                        CodedMessageException(
                            "NOT_AUTHORIZED_INTERNAL",
                            "Not authorized"
                        )
                    )
                    (this as Object).wait()
                }

                /* Запрос выполнен после проведения обновления токена */
                if (request.header("isAnonymous") != null && request.header("isAnonymous") != "false") {
                    newRequest.removeHeader("isAnonymous")
                } else {
                    addAuthHeaders(newRequest, newRequestVal)
                }
                newRequestVal = newRequest.build()
                response.close()

                /* Повторяем запрос */
                response = chain.proceed(newRequestVal)
                // A second refusal sets REFRESH_TOKEN_EXPIRED, so later authorized requests fail
                // fast; this response still goes back to the caller.
                if (response.code == 401 || response.code == 403) {
                    /* Повторный отказ после обновления токена */
                    synchronized(this) {
                        state.status = UpdateStatus.REFRESH_TOKEN_EXPIRED
                        errorHandler.handle(
                            CodedMessageException(
                                "JWT_EXPIRED_INTERNAL",
                                "Token expired"
                            )
                        )
                    }
                }
            }
        }

        // Only requests that sent an Authorization header look for a new token. The first
        // Set-Cookie entry with the fixed domain, the JWT_ACCESS_TOKEN name and a non-blank value
        // is saved, and the response is returned either way.
        val headersLowerCase = newRequestVal.headers.names().map { it.lowercase(Locale.ROOT) }
        if (headersLowerCase.contains("authorization")) {
            val cookie = Cookie.parseAll(newRequestVal.url, response.headers)
                .firstOrNull {
                    it.domain == "acmepay.example" && it.name == "JWT_ACCESS_TOKEN" && it.value.isNotBlank()
                }
            if (cookie != null) privateDataSource.saveAccessToken(cookie.value)
            return response
        } else {
            return response
        }
    }

    companion object {
        private val USER_AGENT = "Acmepay/4.56.0 (com.acmepay.app; build:1; ${Build.VERSION.RELEASE})"

        private val authErrorCodes: Set<String> = setOf(
            "NOT_AUTHORIZED",
            "UNAUTHORIZED",
            "JWT_INSUFFICIENT_PRIVILEGES",
            "FORBIDDEN"
        )

        /**
         * None of these codes is in authErrorCodes, so a refusal carrying one makes
         * isAuthErrorCode false and never triggers a refresh or retry.
         */
        private val tokenErrorCodes: Set<String> = setOf(
            "WALLET_IS_LOCKED",
            "WALLET_TMP_LOCKED",
            "WALLET_NOT_FOUND",
            "JWT_WRONG_WALLET",
            "JWT_NOT_FOUND",
            "JWT_WRONG_DATA",
            "JWT_EXPIRED",
            "JWT_WRONG_SIGN",
            "PASS_CODE_EXPIRED",
            "TOKEN_IS_NOT_FOUND",
            "ERROR_ACCOUNT_LOCKED"
        )
    }
}
