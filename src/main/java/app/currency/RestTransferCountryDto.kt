/*
 * Country record read from JSON, holding codes, sender and recipient availability, EEA and EU
 * flags and three string lists. toTransferCountryModel turns the two currency-code lists into
 * currency models and the paymentSystems strings into parsed payment systems.
 */
package app.currency

import json.JsonName

data class RestTransferCountryDto(
    @JsonName("code") val code: Int,
    @JsonName("name") val name: String,
    @JsonName("isoA2") val isoA2: String,
    @JsonName("isoA3") val isoA3: String,
    @JsonName("languageId") val languageId: String,
    @JsonName("isAvailableForSender") val isAvailableForSender: Boolean,
    @JsonName("isAvailableForRecipient") val isAvailableForRecipient: Boolean,
    @JsonName("slug") val slug: String,
    @JsonName("currenciesOct") val currenciesOct: List<String>,
    @JsonName("currenciesAft") val currenciesAft: List<String>,
    @JsonName("paymentSystems") val paymentSystems: List<String>,
    @JsonName("isEea") val isEea: Boolean,
    @JsonName("isEu") val isEu: Boolean
)
