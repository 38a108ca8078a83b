/*
 * Builds a TransferCountry from its JSON form. It copies the plain fields, resolves each currency
 * code and payment system name into domain values, and fetches the flag by the two-letter ISO
 * code.
 */
package app.bff.model

import app.payments3.TransferCountry
import app.payments3.currencyByCode
import app.worlddata.FlagProvider
import payment.card.parseUpperPaymentSystem

internal fun TransferCountryDto.toCountry(flagsSource: FlagProvider): TransferCountry {
    // The flag lookup ends in blockingGet, so this call holds the calling thread until the flag
    // source yields a value.
    return TransferCountry(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        languageId = languageId,
        isAvailableForSender = isAvailableForSender,
        isAvailableForRecipient = isAvailableForRecipient,
        slug = slug,
        currenciesOct = currenciesOct.map { currencyByCode(it.code) },
        currenciesAft = currenciesAft.map { currencyByCode(it.code) },
        paymentSystems = paymentSystems.map { it.parseUpperPaymentSystem() },
        isEea = isEea,
        isEu = isEu,
        flag = flagsSource.get(isoA2).blockingGet()
    )
}
