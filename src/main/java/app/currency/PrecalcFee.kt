/*
 * Turns a precalculation fee DTO into a Fee by pairing the string amount with the currency
 * resolved from its code. COMMON and PROMO map one to one.
 */
package app.currency

import app.payment5.Fee
import app.payments3.StringAmount
import app.payments3.currencyByCode

fun RestPrecalcResponseFeeDto.toFeeModel(): Fee {
    val amount = StringAmount(amount, currencyByCode(currency))
    val feeType = when (this.type) {
        RestPrecalcResponseFeeDto.FeeType.COMMON -> Fee.FeeType.COMMON
        RestPrecalcResponseFeeDto.FeeType.PROMO -> Fee.FeeType.PROMO
    }
    return Fee(
        amount = amount,
        type = feeType
    )
}
