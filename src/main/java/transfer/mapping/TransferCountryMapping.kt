/*
 * Converts a transfer country between domain and parcelable forms field by field. The two currency
 * lists are converted element by element through the currency mappers, while payment systems are
 * passed as they are.
 */
package transfer.mapping

import app.payments3.TransferCountry
import com.zallavo.presentation.TransferCountryParcelable

/**
 * List order is kept, and an empty currency list maps to an empty list.
 */
internal fun TransferCountry.toTransferCountryParcelable(): TransferCountryParcelable {
    return TransferCountryParcelable(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        languageId = languageId,
        isAvailableForSender = isAvailableForSender,
        isAvailableForRecipient = isAvailableForRecipient,
        slug = slug,
        currenciesOct = currenciesOct.map { it.toCurrencyParcelable() },
        currenciesAft = currenciesAft.map { it.toCurrencyParcelable() },
        paymentSystems = paymentSystems,
        isEea = isEea,
        isEu = isEu,
        flag = flag
    )
}

/**
 * Each currency goes through the code lookup, so a round trip rebuilds currencies rather than
 * copying their sign.
 */
internal fun TransferCountryParcelable.toDomainTransferCountry(): TransferCountry {
    return TransferCountry(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        languageId = languageId,
        isAvailableForSender = isAvailableForSender,
        isAvailableForRecipient = isAvailableForRecipient,
        slug = slug,
        currenciesOct = currenciesOct.map { it.toDomainCurrency() },
        currenciesAft = currenciesAft.map { it.toDomainCurrency() },
        paymentSystems = paymentSystems,
        isEea = isEea,
        isEu = isEu,
        flag = flag
    )
}
