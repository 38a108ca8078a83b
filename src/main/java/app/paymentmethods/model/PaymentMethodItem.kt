package app.paymentmethods.model

import app.payments3.CardPaymentMethod
import app.payments3.Flow

/**
 * Rows of the card payment methods list: a header worded by the flow, then one row per method,
 * whose two sides (source and destination provider) the row shows by flow.
 */
sealed class PaymentMethodItem {

    data class Header(val flow: Flow) : PaymentMethodItem()

    data class PaymentMethod(val flow: Flow, val cardOption: CardPaymentMethod) : PaymentMethodItem()
}
