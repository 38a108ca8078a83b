package credentials

import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import app.sms.model.ResendCodeResponse
import io.reactivex.Completable
import io.reactivex.Single
import password.ChangePasswordRequest

/**
 * The server side of a password change for one wallet: the confirmation code, a new code, and the
 * change itself.
 */
interface ChangePasswordRepository {
    fun requestTransfer(walletId: String, request: ConfirmCodeRequest): Completable

    fun requestWithdrawal(walletId: String, request: ResendCodeRequest): Single<ResendCodeResponse>

    fun confirmTransfer(walletId: String, request: ChangePasswordRequest): Single<ResendCodeResponse>
}
