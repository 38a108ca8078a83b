package app.bff.model

import app.currency.RestPrecalcResponseFeeDto as PrecalcFee
import app.payment5.Fee as Fee2
import app.payments3.StringAmount
import app.payments3.currencyByCode

fun BffFeeDto.toFee(): Fee2 {
    return Fee2(
        amount = StringAmount(amount.value, currencyByCode(amount.currency)),
        type = when (type) {
            // This when must be exhaustive, so a new PrecalcFee.FeeType value will not compile
            // until it is mapped here.
            PrecalcFee.FeeType.COMMON -> Fee2.FeeType.COMMON
            PrecalcFee.FeeType.PROMO -> Fee2.FeeType.PROMO
        }
    )
}
