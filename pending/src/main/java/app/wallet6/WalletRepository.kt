package app.wallet6

import app.wallet.model.ConfirmTransferRequest
import app.wallet.model.TransferRequest
import app.wallet.model.TransferResult
import app.wallet.model.WithdrawalRequest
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
