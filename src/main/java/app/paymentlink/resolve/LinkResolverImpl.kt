/*
 * Sends a withdrawal submission to the XML API as a payment request and maps the reply back into a
 * withdrawal response.
 */
package app.paymentlink.resolve

import app.payment.PaymentRequest
import app.payment.PaymentResponse

import app.withdrawal.WithdrawalSubmitRequest
import app.withdrawal.WithdrawalSubmitResponse

import app.xmlapi.AuthRequest
import app.xmlapi.XmlApi

import io.reactivex.Single

import java.util.UUID

internal class LinkResolverImpl(private val mobApi: XmlApi) : LinkResolver {

    /**
     * A reply without a payment_id_hash extra yields an empty string rather than null.
     */
    private fun toResult(request: WithdrawalSubmitRequest, response: PaymentResponse): WithdrawalSubmitResponse =
        WithdrawalSubmitResponse(request, response.extra("payment_id_hash").orEmpty())

    override fun resolve(auth: AuthRequest.Auth, request: WithdrawalSubmitRequest): Single<WithdrawalSubmitResponse> {
        val paymentRequest = PaymentRequest(
            auth,
            PaymentRequest.Details(
                UUID.randomUUID().toString(),
                request.formData.sourceAccount,
                request.formData.amount,
                request.formData.currency.name,
                request.formData.destinationAccount
            )
        )
        // From the response, only the payment's id hash is kept.
        return mobApi.submitDrRequest(paymentRequest).map { toResult(request, it) }
    }

}
