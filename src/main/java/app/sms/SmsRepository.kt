package app.sms

import app.payments3.PasswordResetConfirmation
import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import app.sms.model.ResendCodeResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import password.ChangePasswordRequest

/**
 * SMS codes and the requests confirmed with them: unlocking with a captcha, confirming or
 * re-sending a code, and changing the password.
 */
interface SmsRepository {
    fun observeSmsCodes(): Observable<String>

    fun unlock(captcha: String): Single<PasswordResetConfirmation>

    fun confirmCode(request: ConfirmCodeRequest): Completable

    fun resendCode(request: ResendCodeRequest): Single<ResendCodeResponse>

    /** Emits the confirmation whose code completes the change. */
    fun sendChangePassword(request: ChangePasswordRequest): Single<ResendCodeResponse>
}
