/*
 * Account a payment can draw from: none, a card with its limit, status and optional delivery
 * details, or a wallet limited to standard currencies.
 */
package app.model2

import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.Currency2
import app.payments3.ProductChannel
import java.util.Date

sealed class PaymentAccount {

    object NoAccount : PaymentAccount()

    /**
     * Balance is kept as text and defaults to "0" when not given.
     */
    data class CardAccount(
        val id: String,
        val balance: String = "0",
        val currency: Currency2,
        val paymentSystem: String,
        val pan: String,
        val type: ProductChannel,
        val issueDate: Date? = null,
        val status: CardStatus,
        val limit: CardLimit,
        val deliveryInfo: CardDeliveryInfo? = null
    ) : PaymentAccount() {
        data class CardDeliveryInfo(
            val address: String,
            val deliveryInfo: String,
        )
    }

    /**
     * Only a wallet carries gamblingBalance, which stays null unless it is set.
     */
    data class WalletAccount(
        val id: String,
        val balance: String = "0",
        val currency: Currency2.StandardCurrency,
        val gamblingBalance: String? = null
    ) : PaymentAccount()
}
