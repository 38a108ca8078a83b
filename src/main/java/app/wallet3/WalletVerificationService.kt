/*
 * Implements SmsRepository on top of the SMS code receiver, the stored wallet id and two wallet
 * repositories. Most operations resolve the wallet id, usually after the private data gate, then
 * call the matching remote method with it. confirmCode and resendCode first wait for the
 * receiver's completion signal. Every operation subscribes on schedulersProvider.scheduler().
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.wallet5.WalletRepository
import app.auth.remote.AuthApi
import app.wallet6.WalletRepository as ChangePasswordRepository
import password.ChangePasswordRequest
import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import schedulers.SchedulersProvider
import app.sms.SmsCodeReceiver
import app.sms.SmsRepository

class WalletVerificationService(
    private val privateDataSource: PrivateDataSource,
    private val changePasswordSource: ChangePasswordRepository,
    private val smsCodeSource: SmsCodeReceiver,
    private val walletSource: WalletRepository,
    private val loginSource: AuthApi,
    private val schedulersProvider: SchedulersProvider
) : SmsRepository {

    /**
     * Passes the receiver's code stream through and only moves its subscription onto the
     * scheduler.
     */
    override fun observeSmsCodes() = smsCodeSource.observeCodes()
        .subscribeOn(schedulersProvider.scheduler())

    /**
     * Loads the wallet for the stored id to get its phone number, then requests a password reset
     * for that phone with the given captcha.
     */
    override fun unlock(captcha: String) =
        privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.walletId() }
            .flatMap { walletSource.get(WalletRepository.GetWalletArgs(it)) }
            .flatMap { loginSource.requestPasswordReset(it.phone, captcha) }
            .subscribeOn(schedulersProvider.scheduler())

    /**
     * andThen subscribes to the wallet id lookup only after observeCompletion completes; if
     * observeCompletion fails, no confirmation is sent and the error is passed on.
     */
    override fun confirmCode(request: ConfirmCodeRequest) = smsCodeSource.observeCompletion()
        .andThen(privateDataSource.availabilityOnce().flatMap { privateDataSource.walletId() })
        .flatMapCompletable { changePasswordSource.confirmTransfer(it, request) }
        .subscribeOn(schedulersProvider.scheduler())

    // Unlike the primary code, this does not wait for private data availability.
    override fun resendCode(request: ResendCodeRequest) = smsCodeSource.observeCompletion()
        .andThen(privateDataSource.walletId())
        .flatMap { changePasswordSource.requestTransfer(it, request) }
        .subscribeOn(schedulersProvider.scheduler())

    /**
     * Emits the confirmation that confirmTransfer opens; its errors pass straight through.
     */
    override fun sendChangePassword(request: ChangePasswordRequest) = privateDataSource.availabilityOnce()
        .flatMap { privateDataSource.walletId() }
        .flatMap { changePasswordSource.requestWithdrawal(it, request) }
        .subscribeOn(schedulersProvider.scheduler())
}
