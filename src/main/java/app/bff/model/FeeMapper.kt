/*
 * Maps a JSON fee to the domain Fee and resolves the currency of its amount by code.
 */
package app.bff.model

import app.currency.RestPrecalcResponseFeeDto as PrecalcFee
import app.payment5.Fee
import app.payments3.StringAmount
import app.payments3.currencyByCode

fun BffFeeDto.toFee(): Fee {
    return Fee(
        amount = StringAmount(amount.value, currencyByCode(amount.currency)),
        type = when (type) {
            // The when must cover both fee types, so a new PrecalcFee type needs a branch here
            // before the code compiles.
            PrecalcFee.FeeType.COMMON -> Fee.FeeType.COMMON
            PrecalcFee.FeeType.PROMO -> Fee.FeeType.PROMO
        }
    )
}
