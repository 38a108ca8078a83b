package app.payment

import app.xmlapi.XmlResponse
import org.simpleframework.xml.Root

/**
 * Reply to a PaymentRequest; its result status tells how the payment went.
 */
@Root(name = "response", strict = false)
class PaymentResponse : XmlResponse()
