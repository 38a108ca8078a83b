/*
 * Payment method with a translated name and a list of from-to restrictions instead of a keyed map.
 */
package app.payment.method

import app.dto.TextTranslationDto
import json.JsonName

data class PaymentMethodV2Dto(
    @JsonName("methodId") val methodId: String,
    @JsonName("type") val type: String,
    @JsonName("name") val name: TextTranslationDto,
    @JsonName("restrictions") val restrictions: List<PaymentMethodV2RestrictionDto>,
)
