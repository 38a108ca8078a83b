/*
 * Widget settings from JSON: an id plus its list of payment-method restrictions.
 */
package app.currency

import json.JsonName

data class RestWidgetSettingsDto(
    @JsonName("widgetId") val widgetId: String,
    @JsonName("paymentMethodsRestrictions") val paymentMethodsRestrictions: List<PaymentMethodsRestrictionsDto>
)
