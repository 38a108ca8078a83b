/*
 * Converts the currency select state to and from its parcelable form field by field; direction and
 * expandedCountries pass through unchanged.
 */
package currencydialog

import app.currency.ui.CurrencySelectState
import com.zallavo.presentation.fragments.c2c.currency.CurrencySelectStateParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import transfer.mapping.toDomainTransferCountry
import transfer.mapping.toTransferCountryParcelable

fun CurrencySelectState.asStateParcelable() = CurrencySelectStateParcelable(
    countries = countries.map { it.toTransferCountryParcelable() },
    direction = direction,
    currencySelect = currencySelect.toStateParcelable(),
    expandedCountries = expandedCountries,
)

/**
 * Countries are rebuilt into a LinkedHashSet, which keeps the saved order and drops any duplicates
 * after mapping.
 */
fun CurrencySelectStateParcelable.asState() = CurrencySelectState(
    countries = countries.mapTo(LinkedHashSet()) { it.toDomainTransferCountry() },
    direction = direction,
    currencySelect = currencySelect.toState(),
    expandedCountries = expandedCountries,
)
