/*
 * Builds the visible country list for the currency picker and applies picker actions to the state.
 * reduce rebuilds the list through filterItems on country taps and input changes. filterItems
 * keeps countries whose name contains the typed text, and otherwise passes the country to
 * filterByCurrencies to match on currency names. Both paths build rows through toCountryItem and
 * put a currency-select row right after an expanded country. expandedCountries carries over
 * between calls: reduce changes it, and the filters read it.
 */
package currency

import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectState
import app.mvi.Reducer
import app.payment5.PrecalcRequest
import app.payments3.Currency2
import app.payments3.TransferCountry
import com.zallavo.ui.component.CountryListComponent

object CurrencySelectReducer : Reducer<CurrencySelectState, CurrencySelectAction> {

    /**
     * Builds the row for one country, so the same country can show different currencies per
     * direction: FROM uses currenciesAft and TO uses currenciesOct.
     */
    private fun toCountryItem(
        country: TransferCountry,
        direction: PrecalcRequest.Direction
    ) = CountryListComponent.ListItem.CountryItem(
        code = country.code,
        flag = country.flag,
        name = country.name,
        currencies = when(direction) {
            PrecalcRequest.Direction.FROM -> country.currenciesAft
            PrecalcRequest.Direction.TO -> country.currenciesOct
        }
    )

    // A country matches by its name, otherwise by the names of its currencies
    private fun filterItems(
        state: CurrencySelectState,
        inputValue: String,
    ): List<CountryListComponent.ListItem> {

        val result: MutableList<CountryListComponent.ListItem> = mutableListOf()

        // Matching is case-insensitive, and an empty input matches every name, so clearing the
        // search lists all countries in their original order.
        state.countries.forEach { country ->
            if (country.name.contains(inputValue, ignoreCase = true)) {
                val item = toCountryItem(country, state.direction)
                result.add(item)

                // The currency-select row goes directly after its country row, and only for an
                // expanded country with two or more currencies, so a one-currency country never
                // gets one.
                if (item.currencies.size > 1 &&
                    state.expandedCountries.contains(item.code)
                ) {
                    result.add(
                        CountryListComponent.ListItem.CurrencySelectItem(
                            countryCode = country.code,
                            currencies = item.currencies
                        )
                    )
                }
            } else {
                // The currency names searched follow the same direction rule as toCountryItem, so
                // they are the ones the row would show.
                when(state.direction) {
                    PrecalcRequest.Direction.FROM -> result.addAll(
                        filterByCurrencies(
                            direction = state.direction,
                            currencies = country.currenciesAft,
                            inputValue = inputValue,
                            country = country,
                            expandedCountries = state.expandedCountries,
                        )
                    )
                    PrecalcRequest.Direction.TO -> result.addAll(
                        filterByCurrencies(
                            direction = state.direction,
                            currencies = country.currenciesOct,
                            inputValue = inputValue,
                            country = country,
                            expandedCountries = state.expandedCountries,
                        )
                    )
                }
            }
        }

        return result.toList()
    }

    private fun filterByCurrencies(
        direction: PrecalcRequest.Direction,
        currencies: List<Currency2>,
        inputValue: String,
        country: TransferCountry,
        expandedCountries: Set<Int>
    ): List<CountryListComponent.ListItem> {
        val result: MutableList<CountryListComponent.ListItem> = mutableListOf()
        val currenciesName: List<String> = currencies.map { it.name }

        // Example: input "eur" against currencies named Euro and Euro Cent adds the country once,
        // on Euro; the second match is skipped because result is no longer empty.
        currenciesName.forEach { currencyName ->
            // The country is listed once, however many of its currencies match.
            if (currencyName.contains(inputValue, ignoreCase = true) && result.isEmpty()) {
                val item = toCountryItem(
                    country = country,
                    direction = direction,
                )
                result.add(item)

                if (item.currencies.size > 1 &&
                    expandedCountries.contains(item.code)
                ) {
                    result.add(
                        CountryListComponent.ListItem.CurrencySelectItem(
                            countryCode = country.code,
                            currencies = item.currencies
                        )
                    )
                }
            }
        }

        return result.toList()
    }

    override fun reduce(
        action: CurrencySelectAction,
        state: CurrencySelectState
    ): CurrencySelectState {
        return when (action) {
            is CurrencySelectAction.OnCountrySelect -> {
                val currentExpanded = state.expandedCountries
                // Tapping a country toggles it, so a second tap on the same code collapses it
                // again.
                val expandedCountries = if (currentExpanded.contains(action.code)) {
                    currentExpanded.minus(action.code)
                } else {
                    currentExpanded.plus(action.code)
                }

                val expandedState = state.copy(
                    expandedCountries = expandedCountries
                )

                // Items are rebuilt from expandedState rather than state, so the toggle shows at
                // once, and the current search text is reused so the list stays filtered.
                expandedState.copy(
                    currencySelect = expandedState.currencySelect.copy(
                        items = filterItems(
                            state = expandedState,
                            inputValue = state.currencySelect.input.text
                        )
                    )
                )
            }
            is CurrencySelectAction.OnCurrencySelect -> {
                // Only marks the country expanded; items are not rebuilt here, so the list shows
                // it after the next OnCountrySelect or OnInputChanged.
                state.copy(
                    expandedCountries = state.expandedCountries.plus(action.countryCode)
                )
            }
            is CurrencySelectAction.OnInputChanged -> {
                // Filters with the new text but the existing expandedCountries, so open rows stay
                // open while the user types.
                state.copy(
                    currencySelect = state.currencySelect.copy(
                        input = action.state,
                        items = filterItems(
                            state = state,
                            inputValue = action.state.text
                        )
                    )
                )
            }
            is CurrencySelectAction.CurrencySelectBase -> {
                // Actions that match no branch above leave the state unchanged.
                state
            }
        }
    }
}
