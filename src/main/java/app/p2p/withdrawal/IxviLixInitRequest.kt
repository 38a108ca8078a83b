/*
 * Input to initWithdrawal; both fields are optional and default to null.
 */
package app.p2p.withdrawal

import app.payments3.Currency2 as Currency

data class IxviLixInitRequest(
    val initialCurrency: Currency.StandardCurrency? = null,
    val initialPhone: String? = null,
)
