/*
 * Parsed amount_precalc reply, where strict = false ignores unknown content and each element is
 * optional, staying null when absent.
 */
package transfer3

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import app.xmlapi.XmlResponse

@Root(name = "response", strict = false)
class AmountPrecalcResponse : XmlResponse() {

    @field:Element(name = "amount", required = false)
    var amount: Amount? = null
        private set

    @field:Element(name = "amount_with_fee", required = false)
    var amountWithFee: AmountWithFee? = null
        private set

    @field:Element(name = "client_fee", required = false)
    var clientFee: ClientFee? = null
        private set
}
