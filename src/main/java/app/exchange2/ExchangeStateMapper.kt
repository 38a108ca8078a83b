/*
 * Saves exchange state as currency names and restores it through currencyByCode; a null
 * destination currency stays null in both directions.
 */
package app.exchange2

import app.payments3.currencyByCode
import com.zallavo.presentation.fragments.exchange.ExchangeStateParcelable
import exchange.state.ExchangeState

fun ExchangeStateParcelable.fromParcelable() = ExchangeState(
    sourceCurrency = sourceCurrencyName.currencyByCode(),
    destinationCurrency = destinationCurrencyName?.currencyByCode()
)

fun ExchangeState.toParcelable() = ExchangeStateParcelable(
    sourceCurrencyName = sourceCurrency.name,
    destinationCurrencyName = destinationCurrency?.name
)
