package app.payment

import app.xmlapi.AuthRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * A payment submitted through the XML API: the client's own request id, the account to pay from,
 * the amount with its currency and a description.
 */
@Root(name = "request")
class PaymentRequest(
    auth: AuthRequest.Auth,
    @field:Element(name = "payment") private val details: Details
) : AuthRequest(auth, "payment") {

    @Root(name = "payment")
    data class Details(
        @field:Element(name = "request_id") private val requestId: String,
        @field:Element(name = "account") private val accountId: String,
        @field:Element(name = "amount") private val amount: String,
        @field:Element(name = "currency") private val currency: String,
        @field:Element(name = "description", required = false) private val description: String?,
        /** A top-up's source provider (PaymentProviderType id); the money comes from its client [description] into [accountId]. */
        @field:Element(name = "provider", required = false) private val providerId: String? = null
    )
}
