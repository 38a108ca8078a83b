/*
 * Declares a lookup of a payment's currency within one wallet, emitted as a Maybe.
 */
package wallet.payment

import app.payments3.Currency2 as Currency
import io.reactivex.Maybe

interface PaymentLookup {
    fun findPayment(walletId: String, paymentIdHash: String): Maybe<Currency.StandardCurrency>
}
