package app.payment5

import accounts.Account

/**
 * Not sealed, so a when over targets needs an else branch.
 */
interface PaymentTarget {
    /**
     * Card alone carries no Account, and its bin may be null.
     */
    data class Card(val toCardBin: String?, val toCardTokenVisible: Boolean) : PaymentTarget

    data class Sepa(
        val toAccount: Account,
        val isFromIbanVisible: Boolean,
        val isToIbanVisible: Boolean
    ) : PaymentTarget

    data class Pix(val toAccount: Account, val isToTokenVisible: Boolean) : PaymentTarget
    data class Wbank(val toAccount: Account, val isToTokenVisible: Boolean) : PaymentTarget
    data class GCash(val toAccount: Account, val isToTokenVisible: Boolean) : PaymentTarget
    data class PayMaya(val toAccount: Account, val isToTokenVisible: Boolean) : PaymentTarget

    data class MobileMoney(val toAccount: Account, val isToTokenVisible: Boolean) : PaymentTarget
}
