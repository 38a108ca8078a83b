/*
 * Models payment destinations as data classes under one plain interface: the card kind holds a
 * nullable bin and a token flag, while each other kind wraps an Account with visibility flags.
 */
package app.payment5

import app.account.Account

interface PaymentTarget {
    data class CardTarget(val bin: String?, val isTokenVisible: Boolean) : PaymentTarget

    /**
     * Unlike the single-flag account kinds below, this one carries two separate flags,
     * isFromVisible and isVisible.
     */
    data class SepaTarget(
        val account: Account,
        val isFromVisible: Boolean,
        val isVisible: Boolean
    ) : PaymentTarget

    data class PixTarget(val account: Account, val isVisible: Boolean) : PaymentTarget
    data class WbankTarget(val account: Account, val isVisible: Boolean) : PaymentTarget
    data class GCashTarget(val account: Account, val isVisible: Boolean) : PaymentTarget
    data class PayMayaTarget(val account: Account, val isVisible: Boolean) : PaymentTarget

    data class MobileMoneyTarget(val account: Account, val isVisible: Boolean) : PaymentTarget
}
