package data.topup

import app.topup.TopUpSubmitRequest
import app.topup.TopUpSubmitResponse
import app.payment.PaymentRequest
import app.xmlapi.AuthRequest
import app.xmlapi.XmlApi
import io.reactivex.Single
import java.util.UUID

/**
 * Sends a filled top-up form for the authorised wallet.
 */
interface TopUpSource {
    fun submitRequest(auth: AuthRequest.Auth, request: TopUpSubmitRequest): Single<TopUpSubmitResponse>
}

/** Through the XML API's payment request: the total into the destination account, from the provider's client (its phone or account). */
internal class TopUpSourceImpl(private val mobApi: XmlApi) : TopUpSource {
    override fun submitRequest(auth: AuthRequest.Auth, request: TopUpSubmitRequest): Single<TopUpSubmitResponse> = with(request.formData) {
        mobApi.submitDrRequest(PaymentRequest(auth, PaymentRequest.Details(UUID.randomUUID().toString(), destinationAccount, amount, currency.name, clientId, providerId)))
            .map { TopUpSubmitResponse(request, it.result.code == 0, it.extra("gateway_url"), it.extra("payment_id_hash").orEmpty()) }
    }
}
