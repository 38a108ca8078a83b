package app.wallet6

import app.sms.model.ConfirmCodeRequest as ConfirmTransferRequest
import app.sms.model.ResendCodeRequest as TransferRequest
import app.sms.model.ResendCodeResponse as TransferResult
import password.ChangePasswordRequest as WithdrawalRequest
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Transfer and withdrawal both resolve to a TransferResult, while confirmation only signals
 * success or error.
 */
interface WalletRepository {

    fun requestTransfer(walletId: String, request: TransferRequest): Single<TransferResult>

    fun requestWithdrawal(walletId: String, request: WithdrawalRequest): Single<TransferResult>

    fun confirmTransfer(walletId: String, request: ConfirmTransferRequest): Completable
}
