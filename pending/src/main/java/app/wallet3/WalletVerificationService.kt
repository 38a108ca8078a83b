package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.wallet5.WalletRepository
import app.auth.remote.AuthApi
import credentials.ChangePasswordRepository
import password.ChangePasswordRequest
import password.PrimaryCodeRequest
import password.SecondaryCodeRequest
import schedulers.SchedulersProvider
import app.sms.SmsCodeReceiver
import verification.SmsRepository

class WalletVerificationService(
    private val privateDataSource: PrivateDataSource,
    private val changePasswordSource: ChangePasswordRepository,
    private val smsCodeSource: SmsCodeReceiver,
    private val walletSource: WalletRepository,
    private val loginSource: AuthApi,
    private val schedulersProvider: SchedulersProvider
) : SmsRepository {

    override fun observeCodes() = smsCodeSource.observeCodes()
        .subscribeOn(schedulersProvider.scheduler())

    /**
     * Looks up the stored wallet to get its phone, then requests the password reset with that
     * phone and the captcha.
     */
    override fun verifyCaptcha(captcha: String) =
        privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.walletId() }
            .flatMap { walletSource.get(WalletRepository.GetWalletArgs(it)) }
            .flatMap { loginSource.requestPasswordReset(it.phone, captcha) }
            .subscribeOn(schedulersProvider.scheduler())

    /**
     * andThen subscribes only after SMS completion finishes. If completion errors, no wallet id is
     * read and no request is sent.
     */
    override fun sendPrimaryCode(request: PrimaryCodeRequest) = smsCodeSource.observeCompletion()
        .andThen(privateDataSource.availabilityOnce().flatMap { privateDataSource.walletId() })
        .flatMap { changePasswordSource.requestTransfer(it, request) }
        .subscribeOn(schedulersProvider.scheduler())

    // Unlike the primary code, this does not wait for private data availability.
    override fun sendSecondaryCode(request: SecondaryCodeRequest) = smsCodeSource.observeCompletion()
        .andThen(privateDataSource.walletId())
        .flatMap { changePasswordSource.requestWithdrawal(it, request) }
        .subscribeOn(schedulersProvider.scheduler())

    /**
     * Completes only when confirmTransfer completes, and its errors pass straight through.
     */
    override fun changePassword(request: ChangePasswordRequest) = privateDataSource.availabilityOnce()
        .flatMap { privateDataSource.walletId() }
        .flatMapCompletable { changePasswordSource.confirmTransfer(it, request) }
        .subscribeOn(schedulersProvider.scheduler())
}
