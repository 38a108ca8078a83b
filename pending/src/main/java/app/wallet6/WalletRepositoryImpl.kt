package app.wallet6

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.network2.dto.ConfirmTransferDto
import app.network2.dto.TransferResponseDto
import app.network2.dto.WithdrawalRequestDto
import app.wallet.model.ConfirmTransferRequest
import app.wallet.model.TransferRequest
import app.wallet.model.TransferResult
import app.wallet.model.WithdrawalRequest
import io.reactivex.Completable
import io.reactivex.Single

class WalletRepositoryImpl(
    private val terminalV2Api: PaymentsApi
) : WalletRepository {

    /**
     * The cast throws ClassCastException if the body is not a TransferResponseDto, and that error
     * fails the Single.
     */
    private fun RestApiResponse.toTransferResult() =
        TransferResult((body as TransferResponseDto).toDomain())

    /**
     * Performs the same conversion as toTransferResult; the two differ only by name.
     */
    private fun RestApiResponse.toWithdrawalResult() =
        TransferResult((body as TransferResponseDto).toDomain())

    override fun requestTransfer(walletId: String, request: TransferRequest): Single<TransferResult> =
        terminalV2Api
            .createPasswordConfirmation(walletId, request.password)
            .map { it.toWithdrawalResult() }

    override fun requestWithdrawal(walletId: String, request: WithdrawalRequest): Single<TransferResult> =
        terminalV2Api
            .updateWalletPassword(walletId, WithdrawalRequestDto(request.amount, request.methodId))
            .map { it.toTransferResult() }

    /**
     * Any response value is discarded, so the caller only sees completion or an error.
     */
    override fun confirmTransfer(walletId: String, request: ConfirmTransferRequest): Completable =
        terminalV2Api
            .updatePasswordWithConfirmation(walletId, request.code, body = ConfirmTransferDto(request.confirmationCode))
            .ignoreElement()
}
