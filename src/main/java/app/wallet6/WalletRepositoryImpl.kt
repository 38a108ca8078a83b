/*
 * Implements WalletRepository on top of PaymentsApi. Each method forwards its arguments to a
 * single API call and adapts the reactive result. The two request methods turn the response body
 * into a ResendCodeResponse that holds only its confirmationId. Confirmation discards the body
 * entirely. No state is kept apart from the injected API.
 */
package app.wallet6

import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.password.dto.UpdatePasswordWithConfirmationRequestDto
import app.password.dto.PasswordResponseDto
import app.password.dto.UpdatePasswordRequestDto
import app.sms.model.ConfirmCodeRequest
import app.sms.model.ResendCodeRequest
import app.sms.model.ResendCodeResponse
import password.ChangePasswordRequest
import io.reactivex.Completable
import io.reactivex.Single

class WalletRepositoryImpl(
    private val terminalV2Api: PaymentsApi
) : WalletRepository {

    /**
     * The cast throws ClassCastException if the body is not a PasswordResponseDto, and that error
     * fails the Single.
     */
    private fun RestApiResponse<PasswordResponseDto>.toTransferResult() =
        ResendCodeResponse((body as PasswordResponseDto).confirmationId)

    /**
     * Same mapping as toTransferResult: it reads only confirmationId, and the cast fails the
     * Single on a body of any other type.
     */
    private fun RestApiResponse<PasswordResponseDto>.toWithdrawalResult() =
        ResendCodeResponse((body as PasswordResponseDto).confirmationId)

    /**
     * Sends the wallet id and only the request's confirmationId to createPasswordConfirmation.
     */
    override fun requestTransfer(walletId: String, request: ResendCodeRequest): Single<ResendCodeResponse> =
        terminalV2Api
            .createPasswordConfirmation(walletId, request.confirmationId)
            .map { it.toWithdrawalResult() }

    /**
     * The two passwords are passed to UpdatePasswordRequestDto by position, so the current
     * password comes first and the new one second.
     */
    override fun requestWithdrawal(walletId: String, request: ChangePasswordRequest): Single<ResendCodeResponse> =
        terminalV2Api
            .updateWalletPassword(walletId, UpdatePasswordRequestDto(request.currentPassword, request.newPassword))
            .map { it.toTransferResult() }

    /**
     * ignoreElement completes when the API Single succeeds and forwards its error, so callers
     * learn only success or failure.
     */
    override fun confirmTransfer(walletId: String, request: ConfirmCodeRequest): Completable =
        terminalV2Api
            .updatePasswordWithConfirmation(walletId, request.confirmationId, request = UpdatePasswordWithConfirmationRequestDto(request.code))
            .ignoreElement()
}
