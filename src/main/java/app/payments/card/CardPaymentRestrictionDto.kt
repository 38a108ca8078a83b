package app.payments.card

import com.google.gson.annotations.SerializedName
import app.payments3.Restriction
import app.payments3.currencyByCode

data class CardPaymentRestrictionDto(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("maxAmount")
    val maxAmount: String,
    @SerializedName("minAmount")
    val minAmount: String
) {

    /**
     * Min is passed before max, the reverse of the field order above, and both stay strings.
     */
    fun toDomain() = Restriction(
        currency.currencyByCode(),
        minAmount,
        maxAmount
    )
}
