/*
 * Currency-select screen state. Countries is a LinkedHashSet, so it keeps insertion order.
 * expandedCountries defaults to an empty set of Ints.
 */
package app.currency.ui

import app.mvi.ViewState
import app.payment5.PrecalcRequest
import app.payments3.TransferCountry
import com.zallavo.ui.component.CountryListComponent

data class CurrencySelectState(
    val countries: LinkedHashSet<TransferCountry>,
    val direction: PrecalcRequest.Direction,
    val currencySelect: CountryListComponent.State,
    val expandedCountries: Set<Int> = setOf(),
) : ViewState
