/*
 * Builds the TransferCountry model from its DTO. It copies most fields, adds the caller's flag
 * value and converts the currency and payment-system string lists.
 */
package app.currency

import app.payments3.Currency2
import app.payments3.TransferCountry
import app.payments3.currencyByCode as currencyOf
import currency3.CurrencyDto
import payment.card.parseUpperPaymentSystem

fun RestTransferCountryDto.toTransferCountryModel(flag: Int, currencies: List<CurrencyDto>): TransferCountry {
    return TransferCountry(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        languageId = languageId,
        isAvailableForSender = isAvailableForSender,
        isAvailableForRecipient = isAvailableForRecipient,
        slug = slug,
        currenciesOct = currenciesOct.toCurrencyList(currencies),
        currenciesAft = currenciesAft.toCurrencyList(currencies),
        paymentSystems = paymentSystems.map { it.parseUpperPaymentSystem() },
        isEea = isEea,
        isEu = isEu,
        flag = flag
    )
}

/**
 * Each code is matched by exact equality against the catalogue only to read its fraction digits.
 * The output keeps the input's order and length, including codes with no match, and an empty list
 * gives an empty list.
 */
private fun List<String>.toCurrencyList(currencies: List<CurrencyDto>): List<Currency2> {
    return this.map { currencyCode ->
        val currency = currencies.find { it.code == currencyCode }
        // Unknown currencies fall back to two fraction digits
        currencyCode.currencyOf(currency?.fractionDigits ?: 2)
    }
}
