/*
 * Bundles everything needed to request a transfer calculation: the payment method, its
 * restrictions, the currency, country and amount on each side, and which direction to calculate
 * in.
 */
package transfer2

import app.payment5.PrecalcRequest
import app.payments3.AccountType
import app.payments3.Currency2
import app.payments3.Restriction

data class CalculationRequest(
    val paymentMethodId: String?,
    val restrictions: Set<Restriction>,
    val promoCode: String?,
    val fromCurrency: Currency2,
    val toCurrency: Currency2,
    val fromCountry: Int,
    val toCountry: Int,
    val fromAmount: String,
    val toAmount: String,
    val direction: PrecalcRequest.Direction,
    val toAccountType: AccountType,
)
