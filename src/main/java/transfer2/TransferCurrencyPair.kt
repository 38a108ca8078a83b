/*
 * Links one currency pair's source and destination restrictions to its leg.
 */
package transfer2

import app.payments3.Restriction
import transfer2.TransferPaymentRestrictions.TransferLeg

data class TransferCurrencyPair(
    val from: Restriction,
    val to: Restriction,
    val leg: TransferLeg,
)
