/*
 * Wraps the remote password-reset call and reads claims from JWT payloads locally: resetPassword
 * goes to the network, while createAuthToken and validatePasswordResetToken decode the token's
 * payload without any request. Both local paths share parseJwtToken. Every public method except
 * getAccount runs on the scheduler from schedulersProvider, and getAccount hands its call straight
 * to the wallet repository.
 */
package app.wallet3

import android.util.Base64
import app.auth.remote.AuthApi
import app.identification.IdentificationStatus
import app.sms.SmsCodeReceiver
import app.util3.toBearerToken
import app.wallet5.WalletRepository
import auth.AuthService
import auth.SetPasswordResponse
import auth.TokenValidationResponse
import com.google.gson.Gson
import io.reactivex.Single
import java.text.ParseException
import kotlin.text.Charsets
import schedulers.SchedulersProvider

class AuthTokenRepository(
    private val smsCodeSource: SmsCodeReceiver,
    private val gson: Gson,
    private val schedulersProvider: SchedulersProvider,
    private val walletSource: WalletRepository,
    private val loginSource: AuthApi
) : AuthService {

    override fun resetPassword(
        token: String,
        requestId: String,
        newPassword: String
    ): Single<SetPasswordResponse> {
        // The reset token is sent in bearer form via toBearerToken, and the returned string is
        // wrapped into a SetPasswordResponse.
        return loginSource.setNewPassword(
            passwordResetToken = token.toBearerToken(),
            requestId = requestId,
            newPassword = newPassword
        ).map { authToken ->
            wrapToken(
                token = authToken
            )
        }.subscribeOn(schedulersProvider.scheduler())
    }

    override fun createAuthToken(authToken: String): Single<String> =
        Single.fromCallable {
            // fromCallable turns any exception thrown while parsing, including the ParseException
            // below, into the Single's error.
            extractWalletId(
                authToken = authToken
            )
        }.subscribeOn(schedulersProvider.scheduler())

    override fun validatePasswordResetToken(passwordResetToken: String): Single<TokenValidationResponse> =
        Single.fromCallable {
            checkTokenValidity(
                authToken = passwordResetToken
            )
        }.subscribeOn(schedulersProvider.scheduler())

    override fun getAccount(id: String, authToken: String): Single<IdentificationStatus> =
        walletSource.fetchWallet(id, authToken)

    private fun extractWalletId(
        authToken: String
    ): String {
        val jwtBody = parseJwtToken(authToken)
        if (!jwtBody.rawSub.startsWith(WALLET_ID_PREFIX))
            throw ParseException("Can not get wallet id from token", 0)

        // Keeps the prefix plus only the digits right after it, e.g. sub "WL-123abc" gives
        // "WL-123" and a sub of just "WL-" gives "WL-".
        return WALLET_ID_PREFIX + jwtBody.rawSub.substringAfter(WALLET_ID_PREFIX).takeWhile {
            it.isDigit()
        }
    }

    private fun checkTokenValidity(
        authToken: String
    ): TokenValidationResponse {
        // exp is compared in seconds: with exp 1000 and a clock at 999000 ms the token counts as
        // valid, while at 1000000 ms it does not.
        val validity = parseJwtToken(authToken).exp > (System.currentTimeMillis() / 1000)
        return TokenValidationResponse(validity)
    }

    /**
     * Only the payload segment at index 1 is decoded, with URL-safe Base64; a token without a dot
     * throws IndexOutOfBoundsException before decoding starts.
     */
    private fun parseJwtToken(rawToken: String): JwtBodyDto {
        // parse JWT token to extract the data
        val token = String(
            Base64.decode(
                rawToken.split(".")[1],
                Base64.URL_SAFE
            ),
            Charsets.UTF_8
        )
        return gson.fromJson(token, JwtBodyDto::class.java)
    }

    private fun wrapToken(
        token: String
    ): SetPasswordResponse =
        SetPasswordResponse(authToken = token)

    companion object {

        private const val WALLET_ID_PREFIX = "WL-"
    }
}
