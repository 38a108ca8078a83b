/*
 * Carries the inputs for one fee calculation, with defaults of no promo code, the interception
 * flag off and account type NONE.
 */
package app.transfer2

import app.payment5.PrecalcRequest.Direction
import app.payments3.AccountType
import app.payments3.Restriction
import app.payments3.StringAmount

/**
 * Countries are plain Int values here, and both amounts are StringAmount.
 */
data class TransferCalculationRequest(
    val paymentMethodId: String?,
    val restrictions: Set<Restriction>?,
    val from: StringAmount,
    val to: StringAmount,
    val promoCode: String? = null,
    val fromCountry: Int,
    val toCountry: Int,
    val doNotInterceptMe: Boolean = false,
    val direction: Direction,
    val toAccountType: AccountType = AccountType.NONE
)
