/*
 * Combines reset, clear and dismiss with setters for a routing number, a routing code and a bank.
 */
package app.payment11

import com.zallavo.domain.pojo.WbankBank

interface WbankPaymentView : Resettable, Clearable, Dismissable {
    fun setRoutingNumber(routingNumber: String)
    fun setRoutingCode(routingCode: String)
    fun setBank(bank: WbankBank)
}
