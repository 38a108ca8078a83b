/*
 * Implements the wallet gateway on top of PaymentsApi. Submitting a verification code confirms an
 * email and discards the response body. The two fetch calls request an email confirmation or an
 * email change, and each returns the confirmationIdHash from the response body.
 */
package wallet2

import app.mail.dto.ChangeMailDto
import app.mail.dto.ChangeMailRequestDto
import app.mail.dto.ConfirmMailRequestDto
import app.mail.dto.ResendConfirmationMailRequestDto
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import io.reactivex.Completable
import io.reactivex.Single

class TerminalWalletGateway(private val terminalV2Api: PaymentsApi) : WalletGateway {

    override fun submitVerificationCode(hashId: String, code: String): Completable =
        terminalV2Api.confirmEmail(hashId, ConfirmMailRequestDto(code)).ignoreElement()

    override fun fetchAccountId(walletId: String): Single<String> =
        terminalV2Api.createEmailConfirmation(walletId, ResendConfirmationMailRequestDto()).map(::extractResultText)

    override fun fetchAccountByMail(walletId: String, mail: String): Single<String> =
        terminalV2Api.updateWalletEmail(walletId, ChangeMailRequestDto(mail)).map(::extractResultValue)

    private fun extractResultValue(e: RestApiResponse<ChangeMailDto>) = e.body.confirmationIdHash

    private fun extractResultText(response: RestApiResponse<ChangeMailDto>) =
        response.body.confirmationIdHash

    companion object
}
