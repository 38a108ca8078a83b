package credentials

import app.network2.PaymentsApi
import app.password.dto.UpdatePasswordRequestDto
import app.password.dto.UpdatePasswordWithConfirmationRequestDto
import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import app.sms.model.ResendCodeResponse
import password.ChangePasswordRequest

/** [ChangePasswordRepository] over the wallet password calls of [PaymentsApi]. */
class RestChangePasswordRepository(private val terminalV2Api: PaymentsApi) : ChangePasswordRepository {

    override fun requestTransfer(walletId: String, request: ConfirmCodeRequest) =
        terminalV2Api.updatePasswordWithConfirmation(walletId, request.confirmationId, UpdatePasswordWithConfirmationRequestDto(request.code))
            .ignoreElement()

    override fun requestWithdrawal(walletId: String, request: ResendCodeRequest) =
        terminalV2Api.createPasswordConfirmation(walletId, request.confirmationId)
            .map { ResendCodeResponse(it.body.confirmationId) }

    /** The change waits for the code of the confirmation that the reply names. */
    override fun confirmTransfer(walletId: String, request: ChangePasswordRequest) =
        terminalV2Api.updateWalletPassword(walletId, UpdatePasswordRequestDto(request.currentPassword, request.newPassword))
            .map { ResendCodeResponse(it.body.confirmationId) }
}
