package app.wallet6

import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import app.sms.model.ResendCodeResponse
import password.ChangePasswordRequest
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Transfer and withdrawal both resolve to a ResendCodeResponse, while confirmation only signals
 * success or error.
 */
interface WalletRepository {

    fun requestTransfer(walletId: String, request: ResendCodeRequest): Single<ResendCodeResponse>

    fun requestWithdrawal(walletId: String, request: ChangePasswordRequest): Single<ResendCodeResponse>

    fun confirmTransfer(walletId: String, request: ConfirmCodeRequest): Completable
}
