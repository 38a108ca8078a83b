/*
 * Closed set of five payment methods, so a when over it must handle every case; Blik and Sofort
 * carry no data.
 */
package app.payment5

import app.account.Account

sealed interface PaymentMethod {
    data class SepaPayment(val account: Account, val isVisible: Boolean) : PaymentMethod
    data class CardPayment(val bin: String?, val isTokenVisible: Boolean) : PaymentMethod
    data class GPayPayment(val token: String) : PaymentMethod
    data object BlikPayment : PaymentMethod

    data object SofortPayment : PaymentMethod
}
