/*
 * Serialises to a from element whose prv_id attribute holds the provider id.
 */
package transfer3

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "from")
class TransferFrom(
    @field:Attribute(name = "prv_id")
    private val providerId: String
)
