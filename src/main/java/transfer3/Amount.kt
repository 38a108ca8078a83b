/*
 * Simple XML mapping of an amount element: the optional cur_id attribute plus the element text as
 * the value.
 */
package transfer3

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "amount", strict = false)
class Amount {

    @field:Attribute(name = "cur_id", required = false)
    private var curId: String? = null

    @field:Text
    var value: String? = null
        private set
}
