/*
 * Declares the sign-in, confirm-code, phone-lookup and password-reset operations and a stored
 * unlock-attempt counter, each exposed as an RxJava Single or Completable. The reset calls are
 * addressed by a request id, with a confirmation id for the code step, and
 * PasswordResetConfirmation and PasswordResetStatus hold those ids for later calls.
 */
package app.auth.remote

import app.auth2.SignInResult
import app.payments3.PasswordResetConfirmation
import app.payments3.PasswordResetStatus
import io.reactivex.Completable
import io.reactivex.Single
import wallet.dto.CheckPhoneResponseDto

interface AuthApi {

    fun getRemainingUnlockAttempts(): Single<Int>

    fun verifyConfirmCode(
        confirmCode: String,
        tempJwtToken: String,
    ): Single<String>

    fun getPhoneNumbers(
        phone: String,
        captcha: String,
    ): Single<List<CheckPhoneResponseDto>>

    fun login(
        phone: String,
        password: String,
    ): Single<SignInResult>

    fun confirmPasswordReset(
        passwordResetRequestId: String,
        confirmationId: String,
        code: String,
    ): Single<String>

    fun saveUnlockAttemptsLeft(unlockAttemptsLeft: Int): Completable

    fun setNewPassword(
        passwordResetToken: String,
        requestId: String,
        newPassword: String,
    ): Single<String>

    fun getPasswordResetRequest(passwordResetRequestId: String): Single<PasswordResetConfirmation>

    fun resetUnlockAttempts(): Completable

    fun requestPasswordReset(phoneNumber: String, captcha: String): Single<PasswordResetConfirmation>

    fun getPasswordResetStatus(passwordResetRequestId: String): Single<PasswordResetStatus>
}
