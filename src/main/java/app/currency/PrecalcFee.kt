package app.currency

import app.payment5.Fee as Fee2
import app.payments3.StringAmount
import app.payments3.currencyByCode

fun RestPrecalcResponseFeeDto.toFeeModel(): Fee2 {
    val amount = StringAmount(amount, currencyByCode(currency))
    // The when is exhaustive, so a new FeeType constant will not compile until it is mapped here.
    val feeType = when (this.type) {
        RestPrecalcResponseFeeDto.FeeType.COMMON -> Fee2.FeeType.COMMON
        RestPrecalcResponseFeeDto.FeeType.PROMO -> Fee2.FeeType.PROMO
    }
    return Fee2(
        amount = amount,
        type = feeType
    )
}
