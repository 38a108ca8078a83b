/*
 * Two-way currency conversion between parcelable and domain forms.
 */
package transfer.mapping

import app.payments3.Currency2
import app.payments3.currencyByCode
import com.zallavo.presentation.CurrencyParcelable

/**
 * Конвертация между [CurrencyParcelable] и доменной моделью [Currency2].
 */

internal fun CurrencyParcelable.toDomainCurrency(): Currency2 {
    // Passes only name and fraction digits to the lookup, so the parcelable sign is dropped.
    return currencyByCode(name, fractionDigits)
}

internal fun Currency2.toCurrencyParcelable(): CurrencyParcelable {
    return CurrencyParcelable(
        name = name,
        sign = sign,
        fractionDigits = fractionDigits
    )
}
