/*
 * Models the rows of the token list as a sealed hierarchy, with fixed ids for the header kinds and
 * caller-supplied ids and types for tokens.
 */
package app.wallet.tokenlist

import app.payment11.PaymentItemType
import com.zallavo.ui.widget.SytaRexButton

// A sealed class that represents each item type
sealed class ListItem(
    open val id: String,
    open val type: PaymentItemType
) {
    private companion object

    /**
     * Every header shares the id "header_id", and sub-headers also report PaymentItemType.HEADER.
     */
    data class Header(
        val text: String
    ) : ListItem("header_id", PaymentItemType.HEADER)

    data class SubHeader(
        val text: String
    ) : ListItem("sub_header_id", PaymentItemType.HEADER)

    data class Token(
        override val id: String,
        override val type: PaymentItemType,
        val data: SytaRexButton.SytaRexState
    ) : ListItem(id, type)
}
