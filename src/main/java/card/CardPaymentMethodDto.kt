/*
 * Describes a card payment method from JSON as a pair of source and target providers, each with an
 * id and a PaymentMethod code, plus its restrictions.
 */
package card

import json.JsonName
import app.payments.card.CardPaymentRestrictionDto
import app.payments3.PaymentMethod

/**
 * name is private and has no accessor here.
 */
data class CardPaymentMethodDto(

    @JsonName("name") private var name: String,
    @JsonName("pair") val pair: PairDto,
    @JsonName("restrictions") val restrictions: List<CardPaymentRestrictionDto>,

) {
    data class PairDto(
        @JsonName("from") val from: ProviderDto,
        @JsonName("to") val to: ProviderDto,
    ) {
        data class ProviderDto(
            @JsonName("id") val id: String,
            @JsonName("code") val code: PaymentMethod,
        )
    }
}
