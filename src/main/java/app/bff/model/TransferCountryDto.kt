/*
 * JSON form of a country offered for transfers, with its codes, name, sender and recipient
 * availability, EEA and EU flags, and its currency and payment system lists. toCountry maps it to
 * TransferCountry.
 */
package app.bff.model

import json.JsonName
import currency3.CurrencyDto

/**
 * The three lists are non-null, so toCountry maps them without null checks; an empty list gives an
 * empty mapped list.
 */
data class TransferCountryDto(
    @JsonName("code")
    var code: Int,
    @JsonName("name")
    var name: String,
    @JsonName("isoA2")
    var isoA2: String,
    @JsonName("isoA3")
    var isoA3: String,
    @JsonName("languageId")
    var languageId: String,
    @JsonName("isAvailableForSender")
    var isAvailableForSender: Boolean,
    @JsonName("isAvailableForRecipient")
    var isAvailableForRecipient: Boolean,
    @JsonName("slug")
    var slug: String,
    @JsonName("currenciesOct")
    var currenciesOct: List<CurrencyDto>,
    @JsonName("currenciesAft")
    var currenciesAft: List<CurrencyDto>,
    @JsonName("paymentSystems")
    var paymentSystems: List<String>,
    @JsonName("isEea")
    var isEea: Boolean,
    @JsonName("isEu")
    var isEu: Boolean
)
