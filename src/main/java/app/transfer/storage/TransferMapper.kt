/*
 * Converts between the in-memory transfer calculation and its string-based stored form. Saving
 * replaces currency and payment-system objects with their names; loading looks currencies up by
 * code in a supplied list and parses payment systems from their strings. Country flags are passed
 * in neither direction.
 */
package app.transfer.storage

import app.currency.RestTransferCountryDto
import app.payments3.TransferCalculator
import app.payments3.TransferCountry
import currency3.CurrencyDto
import currency3.findCurrencyByCode
import payment.card.parseUpperPaymentSystem

/**
 * Mappers для приведения к строковым полям различных data class
 */

private fun RestTransferCountryDto.toPersistedFlow(
    currencies: List<CurrencyDto>
): TransferCountry {
    // Each currency code in currenciesOct and currenciesAft is resolved through findCurrencyByCode
    // against the given list, so the result depends on which currencies that list holds when
    // loading.
    return TransferCountry(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        languageId = languageId,
        isAvailableForSender = isAvailableForSender,
        isAvailableForRecipient = isAvailableForRecipient,
        slug = slug,
        currenciesOct = currenciesOct.map { currency ->
            currencies.findCurrencyByCode(currency)
        },
        currenciesAft = currenciesAft.map { currency ->
            currencies.findCurrencyByCode(currency)
        },
        paymentSystems = paymentSystems.map {
            // Payment systems saved by fromPersistedFlow as name strings are turned back into
            // values here.
            it.parseUpperPaymentSystem()
        },
        isEea = isEea,
        isEu = isEu
    )
}

/**
 * Переводим объект в класс для хранения в SharedPreferences
 */
internal fun TransferCalculator.toSerializable(): ConversionSelection {
    // A null side becomes a (null, null) pair rather than null, and a null amount is stored
    // through orEmpty, so every field of the stored object is non-null.
    return ConversionSelection(
        from = from?.first?.name to from?.second?.fromPersistedFlow(),
        to = to?.first?.name to to?.second?.fromPersistedFlow(),
        amountFrom = amountFrom.orEmpty(),
        isAutoSelectedPair = isAutoSelectedPair
    )
}

/**
 * Stores each currency and payment system by its name; toPersistedFlow reverses the currency part
 * with findCurrencyByCode on that name.
 */
private fun TransferCountry.fromPersistedFlow(): RestTransferCountryDto {
    return RestTransferCountryDto(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        languageId = languageId,
        isAvailableForSender = isAvailableForSender,
        isAvailableForRecipient = isAvailableForRecipient,
        slug = slug,
        currenciesOct = currenciesOct.map { currency ->
            currency.name
        },
        currenciesAft = currenciesAft.map { currency ->
            currency.name
        },
        paymentSystems = paymentSystems.map { paymentSystem ->
            paymentSystem.name
        },
        isEea = isEea,
        isEu = isEu
    )
}

/**
 * Переводим из сохраненного объекта в [TransferCalculator]
 */
internal fun ConversionSelection.toCalculation(currencies: List<CurrencyDto>): TransferCalculator {
    // Each side needs both a currency code and a country. A side missing either is restored
    // as null, including a side that was saved as (null, null).
    return TransferCalculator(
        from = from.first?.let { currencies.findCurrencyByCode(it) }
            ?.let { currency ->
                from.second?.let { currency to it.toPersistedFlow(currencies) }
            },
        to = to.first?.let { currencies.findCurrencyByCode(it) }
            ?.let { currency ->
                to.second?.let { currency to it.toPersistedFlow(currencies) }
            },
        amountFrom = amountFrom,
        isAutoSelectedPair = isAutoSelectedPair
    )
}
