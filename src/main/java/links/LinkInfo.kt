package links

import paymentlink.LinkDetails

/**
 * A parsed send link: the phone of the wallet it points to and the payment details it carries,
 * if any.
 */
data class LinkInfo(
    val phone: String,
    val details: LinkDetails?,
)
