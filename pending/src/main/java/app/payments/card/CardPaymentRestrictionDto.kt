package app.payments.card

import al.c_2
import app.payments3.Restriction
import app.payments.domain.currencyByCode

internal data class CardPaymentRestrictionDto(
    @c_2("currency")
    val currency: String,
    @c_2("maxAmount")
    val maxAmount: String,
    @c_2("minAmount")
    val minAmount: String
) {

    /**
     * Argument order differs from the field order here: minAmount is passed before maxAmount.
     */
    fun toDomain() = Restriction(
        currency.currencyByCode(),
        minAmount,
        maxAmount
    )
}
