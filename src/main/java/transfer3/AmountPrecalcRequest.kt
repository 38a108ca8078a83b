/*
 * XML body of the amount_precalc call: it passes auth and the string amount_precalc to
 * AuthRequest, and adds from and to elements naming the provider, the balance and the amount.
 */
package transfer3

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import app.xmlapi.AuthRequest

@Root(name = "request")
class AmountPrecalcRequest(
    auth: AuthRequest.Auth,

    private val providerId: String,

    balanceId: String,

    amountString: String
) : AuthRequest(auth, "amount_precalc") {

    @field:Element(name = "from")
    private val from = TransferFrom(providerId)

    @field:Element(name = "to")
    private val to = TransferTo(balanceId, amountString)
}
