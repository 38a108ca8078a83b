/*
 * Serialises to a to element carrying the balance id in cur_id and the amount string as
 * attributes.
 */
package transfer3

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "to")
class TransferTo(
    @field:Attribute(name = "cur_id")
    private val balanceId: String,

    @field:Attribute(name = "amount")
    private val amount: String
)
