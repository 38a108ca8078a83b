/*
 * Mapping of the amount_with_fee element; unlike Amount, its cur_id attribute is required, so
 * parsing fails without it.
 */
package transfer3

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "amount_with_fee", strict = false)
class AmountWithFee {

    @field:Attribute(name = "cur_id")
    var curId: String? = null
        private set

    @field:Text
    var value: String? = null
        private set
}
