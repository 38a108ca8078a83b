package app.payment

import app.xmlapi.XmlResponse
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Reply to a PaymentRequest; its result status tells how the payment went.
 */
@Root(name = "response", strict = false)
class PaymentResponse : XmlResponse() {
    @field:ElementList(inline = true, required = false)
    private var entries: List<XmlResponse.ResponseExtra>? = null

    /** The extra named [name] (a top-up's payment_id_hash, gateway_url), or null. */
    fun extra(name: String) = entries?.firstOrNull { it.name == name }?.text
}
