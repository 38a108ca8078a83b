/*
 * Holds the raw client_fee text that Fee.Parser later interprets.
 */
package transfer3

import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "client_fee", strict = false)
class ClientFee {

    @field:Text
    var value: String? = null
        private set
}
