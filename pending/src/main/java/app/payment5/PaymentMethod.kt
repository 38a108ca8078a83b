package app.payment5

import app.accounts.Account

/**
 * Sealed, so exhaustive `when` expressions must handle any variant added here.
 */
sealed interface PaymentMethod {
    data class Sepa(val fromAccount: Account, val isFromIbanVisible: Boolean) : PaymentMethod
    /**
     * A card may have no BIN, so fromCardBin is nullable.
     */
    data class Card(val fromCardBin: String?, val fromCardTokenVisible: Boolean) : PaymentMethod
    data class GPay(val fromToken: String) : PaymentMethod
    data object Blik : PaymentMethod

    data object Sofort : PaymentMethod
}
