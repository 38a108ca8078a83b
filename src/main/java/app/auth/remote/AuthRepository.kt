/*
 * Implements AuthApi over three HTTP clients and SharedPreferences: restV1Api serves sign-in and
 * confirm codes, terminalV1Api looks up wallets by phone, and terminalV2Api runs password reset.
 * Responses pass through mapErrors(gson), or applyLoginErrors(gson) for login, before they are
 * mapped to a token string or a domain object, while the reset-request lookups map directly.
 * Tokens come from the whole Retrofit response via extractAccessToken or
 * extractTerminalAccessToken. The unlock-attempt counter sits under one preferences key, with 5 as
 * both the read default and the reset value.
 */
package app.auth.remote

import android.content.SharedPreferences
import app.auth2.SignInResult
import app.network2.extractAccessToken
import app.network2.extractTerminalAccessToken
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.network2.WalletApi
import app.network2.WalletDataApi
import app.network2.mapErrors
import app.payments3.PasswordResetConfirmation
import app.payments3.PasswordResetStatus
import app.payments3.parseStatus
import app.util3.toBearerToken
import com.google.gson.Gson
import com.zallavo.data.sources.rest.AuthCookiesNotFoundException
import confirmation.ConfirmCodeRequestDto
import io.reactivex.Completable
import io.reactivex.Single
import passwordreset.PasswordConfirmationCodeRequestDto as PasswordConfirmationCodeRequest
import passwordreset.CreatePasswordResetRequestRequestDto as PhoneCaptchaRequest
import passwordreset.SetPasswordRequestDto as SetPasswordRequest
import passwordreset.toDomainChannel
import retrofit2.Response
import signin2.SignInRequestDto
import signin2.SignInResponseBodyDto
import wallet.dto.CheckPhoneResponseDto

class AuthRepository(
    private val restV1Api: WalletApi,
    private val terminalV1Api: WalletDataApi,
    private val terminalV2Api: PaymentsApi,
    private val gson: Gson,
    private val sharedPreferences: SharedPreferences,
) : AuthApi {

    override fun verifyConfirmCode(
        confirmCode: String,
        tempJwtToken: String,
    ): Single<String> {
        // toBearerToken turns the temporary JWT into the authorization value, and the result is
        // the access token that extractAccessToken reads from the response.
        return restV1Api.confirmAuthorizationCode(
            tempJwtToken.toBearerToken(),
            ConfirmCodeRequestDto(confirmCode),
        ).mapErrors(gson).map { response ->
            extractAccessToken(response)
        }
    }

    override fun getPhoneNumbers(
        phone: String,
        captcha: String,
    ): Single<List<CheckPhoneResponseDto>> {
        // If body() is null, the !! throws NullPointerException inside map, and the Single emits
        // it as an error.
        return terminalV1Api.findWalletsByPhoneWithCaptcha(
            phone = phone,
            captcha = captcha,
        ).mapErrors(gson).map { response -> response.body()!!.body }
    }

    override fun login(
        phone: String,
        password: String,
    ): Single<SignInResult> {
        // applyLoginErrors throws for any error body, so toAuthResult only sees responses that had
        // none.
        return restV1Api.signIn(SignInRequestDto(phone, password))
            .applyLoginErrors(gson)
            .map { response -> response.toAuthResult() }
    }

    override fun confirmPasswordReset(
        passwordResetRequestId: String,
        confirmationId: String,
        code: String,
    ): Single<String> {
        // Only AuthCookiesNotFoundException becomes an empty token; any other exception from
        // extractAccessToken still fails the Single.
        return terminalV2Api.sendPasswordResetConfirmationCode(
            passwordResetRequestId,
            confirmationId,
            PasswordConfirmationCodeRequest(code),
        ).mapErrors(gson).map { response ->
            // A missing auth cookie yields an empty token
            try {
                extractAccessToken(response)
            } catch (e: AuthCookiesNotFoundException) {
                ""
            }
        }
    }

    override fun saveUnlockAttemptsLeft(unlockAttemptsLeft: Int): Completable {
        // fromCallable defers the write to subscription time, so nothing is stored unless the
        // Completable is subscribed to.
        return Completable.fromCallable { writeUnlockAttempts(unlockAttemptsLeft) }
    }

    override fun getRemainingUnlockAttempts(): Single<Int> {
        return Single.fromCallable { readUnlockAttempts() }
    }

    override fun setNewPassword(
        passwordResetToken: String,
        requestId: String,
        newPassword: String,
    ): Single<String> {
        return terminalV2Api.setPasswordWithDedicatedToken(
            passwordResetToken,
            requestId,
            SetPasswordRequest(newPassword),
        ).mapErrors(gson).map { response -> extractTerminalAccessToken(response) }
    }

    override fun getPasswordResetRequest(passwordResetRequestId: String): Single<PasswordResetConfirmation> {
        // first throws NoSuchElementException when no confirmation is unconfirmed, including when
        // the list is empty, and that fails the Single.
        return terminalV2Api.getPasswordResetRequestConfirmations(passwordResetRequestId)
            .map { response ->
                val confirmation = response.body.first { it.isUnconfirmed }
                PasswordResetConfirmation(
                    passwordResetRequestId = passwordResetRequestId,
                    confirmationId = confirmation.id,
                    destination = confirmation.destination,
                    channel = confirmation.channel.toDomainChannel(),
                )
            }
    }

    override fun resetUnlockAttempts(): Completable {
        // The value 5 equals the default that readUnlockAttempts returns for a never-written key,
        // so after a reset the counter reads the same as on a fresh install.
        return saveUnlockAttemptsLeft(5)
    }

    override fun requestPasswordReset(
        phoneNumber: String,
        captcha: String,
    ): Single<PasswordResetConfirmation> {
        // Two calls run in sequence: creating the request yields its id, which flatMap uses to
        // fetch the confirmations. Here first() takes the first entry whatever its state, unlike
        // getPasswordResetRequest, and an empty list throws NoSuchElementException.
        return terminalV2Api.createPasswordResetRequest(PhoneCaptchaRequest(phoneNumber, captcha))
            .map { response -> response.body.id }
            .flatMap { requestId ->
                terminalV2Api.getPasswordResetRequestConfirmations(requestId).map { response ->
                    val confirmation = response.body.first()
                    PasswordResetConfirmation(
                        passwordResetRequestId = requestId,
                        confirmationId = confirmation.id,
                        destination = confirmation.destination,
                        channel = confirmation.channel.toDomainChannel(),
                    )
                }
            }
    }

    override fun getPasswordResetStatus(passwordResetRequestId: String): Single<PasswordResetStatus> {
        // The caller's id is echoed back as requestId, while confirmationId, the resend counts and
        // the status (parsed by parseStatus) come from the response body.
        return terminalV2Api.getPasswordResetRequestStatus(passwordResetRequestId)
            .map { response ->
                val data = response.body
                PasswordResetStatus(
                    requestId = passwordResetRequestId,
                    confirmationId = data.id,
                    status = parseStatus(data.status),
                    usedResends = data.usedResends,
                    maxResends = data.maxResends,
                )
            }
    }

    /**
     * The token and the body come from the same response; a null body makes body!! throw
     * NullPointerException, which fails the login Single.
     */
    private fun Response<RestApiResponse<SignInResponseBodyDto>>.toAuthResult(): SignInResult {
        val accessToken = extractAccessToken(this)
        val body = this.body()?.body
        return SignInResult(
            tempToken = accessToken,
            walletId = body!!.walletId,
            confirmationRequired = body.isConfirmationRequired,
        )
    }

    private fun readUnlockAttempts(): Int {
        return sharedPreferences.getInt(UNLOCK_ATTEMPTS_COUNT_KEY, 5)
    }

    private fun writeUnlockAttempts(unlockAttemptsLeft: Int) {
        // commit() writes synchronously, so the value is stored before the Completable completes.
        sharedPreferences.edit().apply {
            putInt(UNLOCK_ATTEMPTS_COUNT_KEY, unlockAttemptsLeft)
            commit()
            apply()
        }
    }

    companion object {
        private const val UNLOCK_ATTEMPTS_COUNT_KEY = "UNLOCK_ATTEMPTS_COUNT_KEY"
    }
}
