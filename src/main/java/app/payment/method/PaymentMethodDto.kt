/*
 * Nested payment method description. Each method holds restrictions, which map keys to pairs of
 * from and to currency nodes with optional min and max bounds.
 */
package app.payment.method

import json.JsonName

data class PaymentMethodDto(
    @JsonName("id") val id: String,
    @JsonName("uiProviderId") val uiProviderId: String,
    @JsonName("restrictions") val restrictions: PaymentMethodRestrictionsDto,
) {
    data class PaymentMethodRestrictionsDto(
        @JsonName("paymentMethodId") val paymentMethodId: String,
        @JsonName("leg") val leg: String,
        @JsonName("currencyPairs") val currencyPairs: Map<String, PairDto>,
    ) {
        data class PairDto(
            @JsonName("from") val from: NodeDto,
            @JsonName("to") val to: NodeDto,
        ) {
            data class NodeDto(
                @JsonName("currency") val currency: String,
                @JsonName("min") val min: String?,
                @JsonName("max") val max: String?,
            )
        }
    }
}
