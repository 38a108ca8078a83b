/*
 * Groups CardPaymentMethodDto lists read from the JSON keys "in" and "out".
 */
package card

import json.JsonName

data class JalvaLorDto(
    @JsonName("in") val inMethods: List<CardPaymentMethodDto>,
    @JsonName("out") val outMethods: List<CardPaymentMethodDto>,
)
